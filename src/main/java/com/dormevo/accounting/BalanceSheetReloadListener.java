package com.dormevo.accounting;

import com.dormevo.billing.BillingResult;
import com.dormevo.billing.SetupFinishedListener;

final class BalanceSheetReloadListener implements SetupFinishedListener {

	final BalanceSheetActivity activity;

	BalanceSheetReloadListener(BalanceSheetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSetupFinished(BillingResult result) {
		// Once billing is set up, look up what has already been bought.
		if (result.isSuccess()) {
			activity.onBillingSetup();
			activity.billingHelper.queryInventory(activity.inventoryListener);
		}
	}
}
