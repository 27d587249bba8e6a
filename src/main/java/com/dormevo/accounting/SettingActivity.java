/*
 * Settings screen: hosts backup.SettingFragment (companies, currency, password, change log, buy,
 * e-mail us, language, date format, zero balances).
 */
package com.dormevo.accounting;

import android.os.Bundle;

/**
 * Settings activity.
 */
public class SettingActivity extends AccountingActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		initActivity(savedInstanceState, R.layout.activity_setting);
		setTitle(R.string.titleSetting);
	}

}
