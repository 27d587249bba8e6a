/*
 * Runs when billing setup finishes: on success it sets the report activity's pdfReady flag and
 * asks pdfGenerator to query inventory, with the result going to pdfListener; on failure nothing
 * changes.
 */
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
    public void onSetupFinished(BillingResult result) {
        if (result.isSuccess()) {
            activity.pdfReady = true;
            activity.pdfGenerator.queryInventory(activity.pdfListener);
        }
    }
}
