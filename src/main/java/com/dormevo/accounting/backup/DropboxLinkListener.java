/*
 * On confirmation, starts Dropbox OAuth2 sign-in from the fragment's activity and dismisses the
 * dialog. DataPreferenceFragment.onResume completes the sign-in and stores the token when the user
 * returns.
 */
package com.dormevo.accounting.backup;

import com.dormevo.accounting.dialogs.ConfirmDialog;
import com.dormevo.accounting.dialogs.ResultListener;
import com.dropbox.client2.android.AndroidAuthSession;

final class DropboxLinkListener implements ResultListener {
    final DataPreferenceFragment fragment;
    final ConfirmDialog dialog;

    DropboxLinkListener(DataPreferenceFragment fragment, ConfirmDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onResult(Object arg) {
        ((AndroidAuthSession) fragment.dropboxApi.getSession())
                .startOAuth2Authentication(fragment.activity);
        dialog.dismiss();
    }
}
