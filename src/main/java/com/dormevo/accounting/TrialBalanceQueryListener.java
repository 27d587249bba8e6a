/*
 * Sets the trial balance activity's pdfPurchased flag from the inventory when the billing query
 * completes. The balance sheet PDF purchase is checked first, and the profit and loss PDF purchase
 * only if the first does not grant access. Each purchase found is passed to consumeItem and then
 * counts only when its purchase state equals 0. A failed query leaves the flag as it was.
 */
package com.dormevo.accounting;

import com.dormevo.billing.BillingResult;
import com.dormevo.billing.Inventory;
import com.dormevo.billing.Purchase;
import com.dormevo.billing.QueryInventoryFinishedListener;

final class TrialBalanceQueryListener implements QueryInventoryFinishedListener {
    final TrialBalanceActivity activity;

    TrialBalanceQueryListener(TrialBalanceActivity activity) {
        this.activity = activity;
    }



    @Override
    public void onQueryInventoryFinished(BillingResult result, Inventory inv) {

        // PDF export is unlocked by either the balance sheet or the profit and loss item
        Purchase balanceSheetPurchase;
        Purchase profitLossPurchase;
        if (result.isFailure()) {

        } else {
            balanceSheetPurchase = inv
                    .getPurchase("com.dormevo.account.balancesheet.pdf");
            if (balanceSheetPurchase != null) {
                TrialBalanceActivity.consumeItem(balanceSheetPurchase);
                activity.pdfPurchased = balanceSheetPurchase.getPurchaseState() == 0;
            } else {
                activity.pdfPurchased = false;
            }
            // A true result from the balance sheet purchase stops here, so the second product is
            // not read.
            if (!activity.pdfPurchased) {
                profitLossPurchase = inv
                        .getPurchase("com.dormevo.account.profitloss.pdf");
                if (profitLossPurchase != null) {
                    TrialBalanceActivity.consumeItem(profitLossPurchase);
                    activity.pdfPurchased = profitLossPurchase.getPurchaseState() == 0;
                } else {
                    activity.pdfPurchased = false;
                }
            }
        }
    }
}
