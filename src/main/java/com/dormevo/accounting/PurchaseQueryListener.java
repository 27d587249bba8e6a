package com.dormevo.accounting;

import com.dormevo.billing.BillingResult;
import com.dormevo.billing.Inventory;
import com.dormevo.billing.QueryInventoryFinishedListener;

final class PurchaseQueryListener implements QueryInventoryFinishedListener {
    final PurchaseActivity activity;

    /**
     * Instantiates a new purchase query listener.
     *
     * @param activity the activity
     */

    PurchaseQueryListener(PurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onQueryInventoryFinished(BillingResult result, Inventory inv) {
        if (result.isFailure()) {
            // Fail to query item
        } else {
            PurchaseActivity.showInventory(activity, inv);
        }
    }
}
