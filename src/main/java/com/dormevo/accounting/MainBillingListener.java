/*
 * Once billing setup succeeds, marks the main screen's billing as ready and queries the inventory,
 * whose answer goes to the activity's checkListener; a failed setup does nothing.
 */
package com.dormevo.accounting;

import com.dormevo.billing.BillingResult;
import com.dormevo.billing.SetupFinishedListener;

final class MainBillingListener implements SetupFinishedListener {

    final MainActivity activity;

    MainBillingListener(MainActivity a) {
        activity = a;
    }

    @Override
    public final void onSetupFinished(BillingResult result) {
        if (result.isSuccess()) {
            MainActivity.markBillingReady(activity);
            activity.billingHelper.queryInventory(activity.checkListener);
        }
    }
}
