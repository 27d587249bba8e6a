/*
 * Sets the main screen's premium flag from the inventory query: true only when a purchase of the
 * transaction-limit product exists with purchase state 0, false otherwise.
 */
package com.dormevo.accounting;

import com.dormevo.b.BillingSetupListener;
import com.dormevo.b.Inventory;
import com.dormevo.b.InventoryResult;
import com.dormevo.b.Purchase;

final class MainPurchaseQueryListener implements BillingSetupListener {

    final MainActivity activity;

    MainPurchaseQueryListener(MainActivity a) {
        activity = a;
    }

    @Override
    public final void onQueryFinished(InventoryResult result, Inventory inventory) {
        // On a failed query, premium keeps its previous value rather than being reset.
        if (!result.isFailure()) {
            boolean flag = false;
            Purchase purchase = inventory.getPurchase("com.dormevo.account.transaction.limit");
            if (purchase != null) {
                MainActivity.disposeHelper(purchase);
                if (purchase.getPurchaseState() == 0) {
                    flag = true;
                }
            }
            activity.premium = flag;
        }
    }
}
