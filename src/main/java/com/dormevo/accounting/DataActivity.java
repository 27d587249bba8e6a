/*
 * Data screen: hosts backup.DataPreferenceFragment (backup, restore, delete all, e-mail the
 * database, Dropbox link and auto backup). The fragment starts the file picker itself, so the
 * result reaches it through super.onActivityResult.
 */
package com.dormevo.accounting;

import android.os.Bundle;

/**
 * Data management activity.
 */
public class DataActivity extends AccountingActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		initActivity(savedInstanceState, R.layout.activity_data);
		setTitle(R.string.titleData);
	}

}
