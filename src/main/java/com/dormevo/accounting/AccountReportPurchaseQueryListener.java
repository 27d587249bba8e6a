package com.dormevo.accounting;

import com.dormevo.billing.BillingResult;
import com.dormevo.billing.Inventory;
import com.dormevo.billing.Purchase;
import com.dormevo.billing.QueryInventoryFinishedListener;

// Listener that's called when we finish querying the items and subscriptions we own
final class AccountReportPurchaseQueryListener implements QueryInventoryFinishedListener {

	final AccountReportActivity activity;

	AccountReportPurchaseQueryListener(AccountReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {

		// Only read the inventory when the query did not fail.
		if (!result.isFailure()) {
			Purchase balanceSheetPurchase = inventory
					.getPurchase("com.dormevo.account.balancesheet.pdf") == null ? null : inventory
					.getPurchase("com.dormevo.account.balancesheet.pdf");
			if (balanceSheetPurchase != null) {
				AccountReportActivity.invokeCallback(balanceSheetPurchase);
				activity.pdfPurchased = balanceSheetPurchase.getPurchaseState() == 0;
			} else {
				activity.pdfPurchased = false;
			}

			// Either PDF purchase unlocks the export.
			if (!activity.pdfPurchased) {
				Purchase profitLossPurchase = inventory
						.getPurchase("com.dormevo.account.profitloss.pdf");
				if (profitLossPurchase != null) {
					AccountReportActivity.invokeCallback(profitLossPurchase);
					activity.pdfPurchased = profitLossPurchase.getPurchaseState() == 0;
				} else {
					activity.pdfPurchased = false;
				}
			}
		}
	}

}
