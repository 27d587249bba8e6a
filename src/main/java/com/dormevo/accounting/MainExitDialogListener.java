/*
 * OK handler for the main screen's exit message: it closes the dialog, sets
 * AccountingApp.localeEnabled and finishes the activity.
 */
package com.dormevo.accounting;

import android.view.View;

import com.dormevo.accounting.dialogs.MessageDialog;

final class MainExitDialogListener implements View.OnClickListener {

    final MainActivity activity;
    final MessageDialog dialog;

    MainExitDialogListener(MainActivity a, MessageDialog d) {
        activity = a;
        dialog = d;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        AccountingApp.localeEnabled = true;
        activity.finish();
    }
}
