/*
 * When billing setup succeeds, marks the trial balance activity's billing as ready and starts an
 * inventory query reporting to activity.setupListener; a failed setup does nothing.
 */
package com.dormevo.accounting;

import com.dormevo.billing.BillingResult;
import com.dormevo.billing.SetupFinishedListener;

final class TrialBalanceSetupListener implements SetupFinishedListener {
    final TrialBalanceActivity activity;


    TrialBalanceSetupListener(TrialBalanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSetupFinished(BillingResult result) {
        if (result.isSuccess()) {
            TrialBalanceActivity.markBillingReady(activity);
            // Callback when inventory is refreshed

            activity.billingHelper.queryInventory(activity.setupListener);
        }
    }
}
