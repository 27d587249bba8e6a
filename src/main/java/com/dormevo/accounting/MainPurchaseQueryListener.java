/*
 * Sets the main screen's premium flag from the inventory query: true only when a purchase of the
 * transaction-limit product exists with purchase state 0, false otherwise.
 */
package com.dormevo.accounting;

import com.dormevo.billing.BillingResult;
import com.dormevo.billing.Inventory;
import com.dormevo.billing.Purchase;
import com.dormevo.billing.QueryInventoryFinishedListener;

final class MainPurchaseQueryListener implements QueryInventoryFinishedListener {

    final MainActivity activity;

    MainPurchaseQueryListener(MainActivity a) {
        activity = a;
    }

    @Override
    public final void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
        // On a failed query, premium keeps its previous value rather than being reset.
        if (!result.isFailure()) {
            boolean flag = false;
            Purchase purchase = inventory.getPurchase("com.dormevo.account.transaction.limit");
            if (purchase != null) {
                MainActivity.consumeItem(purchase);
                if (purchase.getPurchaseState() == 0) {
                    flag = true;
                }
            }
            activity.premium = flag;
        }
    }
}
