/*
 * OK handler for the main screen's voucher-limit message: it closes the dialog and starts the
 * purchase of the transaction-limit item, whose result goes to MainPurchaseFinishedListener; without
 * billing it says that in-app billing is not available.
 */
package com.dormevo.accounting;

import android.view.View;

import com.dormevo.accounting.dialogs.MessageDialog;
import com.bugsense.trace.BugSenseHandler;

final class MainUpgradeDialogListener implements View.OnClickListener {

    final MainActivity activity;
    final MessageDialog dialog;

    MainUpgradeDialogListener(MainActivity a, MessageDialog d) {
        activity = a;
        dialog = d;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        if (activity.billingReady) {
            try {
                activity.billingHelper.launchPurchase(activity, "com.dormevo.account.transaction.limit",
                        new MainPurchaseFinishedListener(activity), "");
            } catch (Exception e) {
                BugSenseHandler.sendException(e);
                e.printStackTrace();
            }
        } else {
            MessageDialog failDialog = new MessageDialog(activity);
            failDialog.setMessageResId(R.string.msgIAStartFail);
            failDialog.show();
        }
    }
}
