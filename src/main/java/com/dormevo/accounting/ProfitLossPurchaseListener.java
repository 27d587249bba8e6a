/*
 * After a purchase flow ends, sets the activity's pdfPurchased flag when the purchase succeeded
 * for the balance sheet PDF product; a failed result or any other product leaves the flag as it
 * was.
 */
package com.dormevo.accounting;

import com.dormevo.billing.BillingResult;
import com.dormevo.billing.Purchase;
import com.dormevo.billing.OnPurchaseFinishedListener;

final class ProfitLossPurchaseListener implements OnPurchaseFinishedListener {
    final ProfitLossActivity activity;

    ProfitLossPurchaseListener(ProfitLossActivity activity) {
        this.activity = activity;
    }



    @Override
    public void onPurchaseFinished(BillingResult result, Purchase purchase) {
        new StringBuilder("Purchase finished: ").append(result).append(", purchase: ").append(purchase);

        if (result.isFailure()) {
            // purchase failed: nothing to unlock
        } else if (purchase.getProductId().equals("com.dormevo.account.balancesheet.pdf")) {
            activity.pdfPurchased = true;
        }
    }
}
