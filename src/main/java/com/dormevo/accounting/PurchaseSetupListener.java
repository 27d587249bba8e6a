/*
 * Once the billing helper finishes setting up successfully, marks the purchase activity's billing
 * as ready and queries the inventory for the three product IDs listed, with activity.setupListener
 * receiving the result; if setup fails, nothing is marked and no query is made.
 */
package com.dormevo.accounting;

import com.dormevo.billing.BillingResult;
import com.dormevo.billing.SetupFinishedListener;

import java.util.ArrayList;
import java.util.List;

final class PurchaseSetupListener implements SetupFinishedListener {
    final PurchaseActivity activity;

    PurchaseSetupListener(PurchaseActivity activity) {
        this.activity = activity;
    }



    @Override
    public void onSetupFinished(BillingResult result) {
        if (result.isSuccess()) {
            PurchaseActivity.markBillingReady(activity);
            List<String> skuList = new ArrayList<String>();
            skuList.add("com.dormevo.account.transaction.limit");
            skuList.add("com.dormevo.account.balancesheet.pdf");
            skuList.add("com.dormevo.account.multicompany.limit");

            // Callback when inv is refreshed

            activity.billingHelper.queryInventory(skuList, activity.setupListener);
        }

    }
}
