/*
 * Decides from a finished inventory query whether the voucher list may export PDFs: the activity's
 * hasPdfPurchase is set true if either of two product ids is found in the purchased state. The
 * second product is checked only when the first does not grant access, and each purchase found is
 * passed to consumeItem before its state is read. A failed query leaves the flag as it was.
 */
package com.dormevo.accounting;

import com.dormevo.billing.BillingResult;
import com.dormevo.billing.Inventory;
import com.dormevo.billing.QueryInventoryFinishedListener;
import com.dormevo.billing.Purchase;

final class VoucherListInventoryListener implements QueryInventoryFinishedListener {

    final VoucherListActivity activity;

    VoucherListInventoryListener(VoucherListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
        if (!result.isFailure()) {
            // does the user have the premium
            Purchase premiumPurchase = inventory
                    .getPurchase("com.dormevo.account.balancesheet.pdf");
            boolean purchased = false;
            if (premiumPurchase != null) {
                VoucherListActivity.consumeItem(premiumPurchase);
                // purchase state 0 means purchased
                purchased = premiumPurchase.getPurchaseState() == 0;
            }
            activity.hasPdfPurchase = purchased;
            // if one not purchase, check another
            if (!activity.hasPdfPurchase) {
                premiumPurchase = inventory
                        .getPurchase("com.dormevo.account.profitloss.pdf");
                purchased = false;
                if (premiumPurchase != null) {
                    VoucherListActivity.consumeItem(premiumPurchase);
                    purchased = premiumPurchase.getPurchaseState() == 0;
                }
                activity.hasPdfPurchase = purchased;
            }
        }

    }
}
