/*
 * Once billing setup succeeds, marks the profit-and-loss screen's billing as ready and queries the
 * inventory for its checkListener; a failed setup does nothing.
 */
package com.dormevo.accounting;

import com.dormevo.b.BillingQueryListener;
import com.dormevo.b.InventoryResult;

final class ProfitLossBillingListener implements BillingQueryListener {

    final ProfitLossActivity activity;

    ProfitLossBillingListener(ProfitLossActivity a) {
        activity = a;
    }

    @Override
    public final void onSetupFinished(InventoryResult result) {
        if (result.isSuccess()) {
            ProfitLossActivity.access$2800(activity);
            activity.billingHelper.queryInventory(activity.checkListener);
        }
    }
}
