/*
 * Compares the entered password with the main screen's stored user key. The dialog closes either
 * way; the right one marks the main screen logged in, and a mismatch reopens the login dialog.
 */
package com.dormevo.accounting;

import com.dormevo.accounting.dialogs.ResultListener;
import com.dormevo.accounting.dialogs.PasswordFieldDialog;

final class MainPasswordConfirmListener implements ResultListener {

    final MainActivity activity;
    final PasswordFieldDialog dialog;

    MainPasswordConfirmListener(MainActivity a, PasswordFieldDialog p) {
        activity = a;
        dialog = p;
    }

    @Override
    public final void onResult(Object obj) {
        // A null result never equals userKey, so it is treated as a mismatch.
        if (activity.userKey.equals(obj)) {
            activity.loggedIn = true;
            dialog.dismiss();
        } else {
            dialog.dismiss();
            activity.showLoginDialog();
        }
    }
}
