package com.dormevo.accounting;

import com.dormevo.billing.BillingResult;
import com.dormevo.billing.SetupFinishedListener;

final class AccountReportQueryListener implements SetupFinishedListener {

    final AccountReportActivity activity;

    AccountReportQueryListener(
            AccountReportActivity balanceSheetActivity) {
        this.activity = balanceSheetActivity;
    }

    @Override
    public void onQueryFinished(BillingResult result) {
        if (result.isSuccess()) {
            AccountReportActivity.onBillingReady(activity);
            activity.queryTask.queryInventory(activity.queryId);
        }
    }
}
