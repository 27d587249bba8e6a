/*
 * After billing setup succeeds, calls VoucherListActivity.onBillingReady and then starts an
 * inventory query whose result goes to the activity's inventoryListener; a failed setup does
 * nothing.
 */
package com.dormevo.accounting;

import com.dormevo.billing.BillingResult;
import com.dormevo.billing.SetupFinishedListener;

final class VoucherListQueryListener implements SetupFinishedListener {

    final VoucherListActivity activity;

    VoucherListQueryListener(VoucherListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSetupFinished(BillingResult result) {
        if (result.isSuccess()) {
            VoucherListActivity.onBillingReady(activity);
            activity.billingHelper.queryInventory(activity.inventoryListener);
        }
    }
}
