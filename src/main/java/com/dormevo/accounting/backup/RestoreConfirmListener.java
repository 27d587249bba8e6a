/*
 * Runs the restore the user has just confirmed, using the source choice stored on the data
 * fragment, and closes the confirmation dialog.
 */
package com.dormevo.accounting.backup;

import com.dormevo.accounting.dialogs.ConfirmDialog;

final class RestoreConfirmListener
        implements com.dormevo.accounting.dialogs.ResultListener {
    final ConfirmDialog dialog;
    final RestoreSourceListener parent;

    RestoreConfirmListener(final RestoreSourceListener p, final ConfirmDialog dl) {

        super();
        parent = p;
        dialog = dl;
    }

    @Override
    public final void onResult(final Object data) {
        // Choice 1 restores from Dropbox and choice 2 calls chooseRestoreFile; any other value
        // only dismisses the dialog.
        if (parent.backup.backupChoice == 1) {
            parent.backup.restoreFromDropbox();
        } else if (parent.backup.backupChoice == 2) {
            parent.backup.chooseRestoreFile();
        }
        dialog.dismiss();
    }
}
