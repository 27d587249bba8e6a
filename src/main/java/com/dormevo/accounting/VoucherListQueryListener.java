package com.dormevo.accounting;

import com.dormevo.billing.BillingResult;
import com.dormevo.billing.SetupFinishedListener;

final class VoucherListQueryListener implements SetupFinishedListener {

    final VoucherListActivity activity;

    VoucherListQueryListener(VoucherListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onQueryFinished(BillingResult result) {
        if (result.isSuccess()) {
            VoucherListActivity.onBillingReady(activity);
            activity.queryTask.queryInventory(activity.queryId);
        }
    }
}
