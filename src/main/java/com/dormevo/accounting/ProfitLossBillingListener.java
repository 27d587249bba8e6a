/*
 * Once billing setup succeeds, marks the profit-and-loss screen's billing as ready and queries the
 * inventory for its checkListener; a failed setup does nothing.
 */
package com.dormevo.accounting;

import com.dormevo.billing.BillingResult;
import com.dormevo.billing.SetupFinishedListener;

final class ProfitLossBillingListener implements SetupFinishedListener {

    final ProfitLossActivity activity;

    ProfitLossBillingListener(ProfitLossActivity a) {
        activity = a;
    }

    @Override
    public final void onSetupFinished(BillingResult result) {
        if (result.isSuccess()) {
            activity.onBillingSetup();
            activity.billingHelper.queryInventory(activity.checkListener);
        }
    }
}
