/*
 * Records a finished purchase on the report screen: only a non-failed result for the balance-sheet
 * PDF product sets pdfPurchased to true.
 */
package com.dormevo.accounting;

import com.dormevo.billing.BillingResult;
import com.dormevo.billing.Purchase;
import com.dormevo.billing.OnPurchaseFinishedListener;

//	Callback for when a purchase is finished
final class AccountReportPurchaseListener implements OnPurchaseFinishedListener {

	final AccountReportActivity activity;

	AccountReportPurchaseListener(AccountReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPurchaseFinished(BillingResult result, Purchase purchase) {
		// Leftover of a stripped debug log
		new StringBuilder("Purchase finished: ").append(result)
				.append(", purchase: ").append(purchase);

		// Nothing here resets the flag to false; failures and other product ids leave it as it
		// was.
		if (!result.isFailure()) {
			if (purchase.getProductId().equals("com.dormevo.account.balancesheet.pdf")) {
				activity.pdfPurchased = true;
			}
		}
	}
}
