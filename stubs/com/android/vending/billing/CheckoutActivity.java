/*
 * Stand-in for the Google Play checkout screen, which this machine lacks. No payment can be made
 * here, so every checkout ends unpaid: it returns RESULT_CANCELED with response code
 * RESULT_USER_CANCELED and no purchase data.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CheckoutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED,
				new Intent().putExtra(InAppBillingService.RESPONSE_CODE, InAppBillingService.RESULT_USER_CANCELED));
		finish();
	}
}
