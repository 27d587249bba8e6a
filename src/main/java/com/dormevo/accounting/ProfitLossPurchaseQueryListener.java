/*
 * Sets the activity's pdfPurchased flag from the inventory once the billing query completes. The
 * balance sheet PDF purchase is checked first, and the profit and loss PDF purchase is checked
 * only when the first does not grant access. Each purchase found is passed to verifyPurchase and
 * counts only when its purchase state equals 0. A failed query leaves the flag unchanged.
 */
package com.dormevo.accounting;

import com.dormevo.billing.BillingResult;
import com.dormevo.billing.Inventory;
import com.dormevo.billing.Purchase;
import com.dormevo.billing.QueryInventoryFinishedListener;

final class ProfitLossPurchaseQueryListener implements QueryInventoryFinishedListener {
    final ProfitLossActivity activity;


    ProfitLossPurchaseQueryListener(ProfitLossActivity activity) {
        this.activity = activity;
    }



    @Override
    public void onQueryInventoryFinished(BillingResult result, Inventory inv) {

        // PDF export is unlocked by either the balance sheet or the profit and loss item
        Purchase balanceSheetPurchase = null;
        Purchase profitLossPurchase = null;
        if (!result.isFailure()) {
            balanceSheetPurchase = inv.getPurchase("com.dormevo.account.balancesheet.pdf");
            if (balanceSheetPurchase != null) {
                ProfitLossActivity.verifyPurchase(balanceSheetPurchase);
                activity.pdfPurchased = balanceSheetPurchase.getPurchaseState() == 0;
            } else {
                activity.pdfPurchased = false;
            }
            // Example: no balance sheet purchase and a profit and loss purchase in state 0 end
            // with the flag true.
            if (!activity.pdfPurchased) {
                profitLossPurchase = inv.getPurchase("com.dormevo.account.profitloss.pdf");
                if (profitLossPurchase != null) {
                    ProfitLossActivity.verifyPurchase(profitLossPurchase);
                    activity.pdfPurchased = profitLossPurchase.getPurchaseState() == 0;
                } else {
                    activity.pdfPurchased = false;
                }
            }
        }

    }
}
