/*
 * When login is cancelled, shows a login-error message whose OK button is handled by
 * LoginErrorDismissListener, which closes the message and the main screen.
 */
package com.dormevo.accounting;

import com.dormevo.accounting.dialogs.CancelListener;
import com.dormevo.accounting.dialogs.MessageDialog;

final class LoginErrorCallback implements CancelListener {

    final MainActivity activity;

    LoginErrorCallback(MainActivity a) {
        activity = a;
    }

    @Override
    public final void onCancel() {
        MessageDialog messageDialog = new MessageDialog(activity);
        messageDialog.setMessageResId(R.string.titleLoginError);
        // Back must not pass the login: only OK, which closes the app, ends the message
        messageDialog.setCancelable(false);
        messageDialog.setOkListener(new LoginErrorDismissListener(this, messageDialog));
        messageDialog.show();
    }
}
