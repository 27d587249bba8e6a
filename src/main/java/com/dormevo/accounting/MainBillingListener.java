/*
 * Once billing setup succeeds, marks the main screen's billing as ready and queries the inventory,
 * whose answer goes to the activity's checkListener; a failed setup does nothing.
 */
package com.dormevo.accounting;

import com.dormevo.b.BillingQueryListener;
import com.dormevo.b.InventoryResult;

final class MainBillingListener implements BillingQueryListener {

    final MainActivity activity;

    MainBillingListener(MainActivity a) {
        activity = a;
    }

    @Override
    public final void onSetupFinished(InventoryResult result) {
        if (result.isSuccess()) {
            MainActivity.access$2200(activity);
            activity.billingHelper.queryInventory(activity.checkListener);
        }
    }
}
