/*
 * Dismisses the login-error message, sets the app-wide localeEnabled flag and finishes the main
 * activity, reached through the callback that opened the message.
 */
package com.dormevo.accounting;

import android.view.View;

import com.dormevo.accounting.dialogs.MessageDialog;

final class LoginErrorDismissListener implements View.OnClickListener {

    final LoginErrorCallback callback;
    final MessageDialog dialog;

    LoginErrorDismissListener(LoginErrorCallback callback, MessageDialog d) {
        this.callback = callback;
        dialog = d;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        AccountingApp.localeEnabled = true;
        callback.activity.finish();
    }
}
