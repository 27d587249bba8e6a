/*
 * After a purchase flow ends, sets the trial balance activity's pdfPurchased flag when the
 * purchase succeeded for the balance sheet PDF product; a failed result or another product leaves
 * it unchanged.
 */
package com.dormevo.accounting;

import com.dormevo.billing.BillingResult;
import com.dormevo.billing.Purchase;
import com.dormevo.billing.OnPurchaseFinishedListener;

final class TrialBalancePurchaseListener implements OnPurchaseFinishedListener {
    final TrialBalanceActivity activity;


    TrialBalancePurchaseListener(TrialBalanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPurchaseFinished(BillingResult result, Purchase purchase) {
        new StringBuilder("Purchase finished: ").append(result).append(", purchase: ").append(purchase);
        if (result.isFailure()) {

        } else if (purchase.getProductId().equals("com.dormevo.account.balancesheet.pdf")) {
            activity.pdfPurchased = true;
        }
    }
}
