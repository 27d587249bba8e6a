/*
 * Handles the user's confirmation of a delete-all request: it deletes the fragment's database
 * through the activity, shows a success or failure message, then closes the confirmation dialog.
 */
package com.dormevo.accounting.backup;

import com.dormevo.accounting.R;
import com.dormevo.accounting.dialogs.ConfirmDialog;
import com.dormevo.accounting.dialogs.MessageDialog;

final class DeleteAllConfirmListener
        implements com.dormevo.accounting.dialogs.ResultListener {
    final DataPreferenceFragment backup;
    final ConfirmDialog dialog;

    DeleteAllConfirmListener(final DataPreferenceFragment fragment, final ConfirmDialog dl) {
        super();
        backup = fragment;
        dialog = dl;
    }

    @Override
    public final void onResult(final Object data) {
        // Context.deleteDatabase reports whether the database was removed, so each outcome gets
        // its own message; the data passed by the dialog is not used.
        if (backup.activity.deleteDatabase(backup.databaseName)) {
            MessageDialog msgDialog = new MessageDialog(backup.activity);
            msgDialog.setMessageResId(R.string.dbDeleteAllSucessMsg);
            msgDialog.show();
        } else {
            MessageDialog msgDialog = new MessageDialog(backup.activity);
            msgDialog.setMessageResId(R.string.dbDeleteAllFailMsg);
            msgDialog.show();
        }
        dialog.dismiss();
    }
}
