package com.dormevo.accounting.backup;

import com.dormevo.accounting.dialog.ConfirmDialog;

final class RestoreConfirmListener
        implements com.dormevo.accounting.dialog.DateSelectCallback {
    final ConfirmDialog dialog;
    final RestoreSourceListener parent;

    RestoreConfirmListener(final RestoreSourceListener p, final ConfirmDialog dl) {

        super();
        parent = p;
        dialog = dl;
    }

    @Override
    public final void onResult(final Object data) {
        if (parent.backup.backupChoice == 1) {
            DataPreferenceFragment.restoreFromDropbox(parent.backup);
        } else if (parent.backup.backupChoice == 2) {
            DataPreferenceFragment.restoreFromBackupFile(parent.backup);
        }
        dialog.dismiss();
    }
}
