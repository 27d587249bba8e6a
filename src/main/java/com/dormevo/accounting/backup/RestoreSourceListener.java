/*
 * Reacts to the user picking a restore source. The chosen index is first saved on the fragment so
 * that the confirmation step can read it later. Choice 0 lists the files in the backup folder and
 * offers them in a single-choice dialog, whose selection goes to SdFileSelectListener. Every other
 * choice asks for confirmation through RestoreConfirmListener.
 */
package com.dormevo.accounting.backup;

import android.widget.Toast;

import com.dormevo.accounting.R;
import com.dormevo.accounting.dialogs.ConfirmDialog;
import com.dormevo.product.library.dialog.OnSelectListener;
import com.dormevo.product.library.dialog.SingleChoiceDialog;

import java.io.File;
import java.util.Arrays;

final class RestoreSourceListener
        implements OnSelectListener {
    final DataPreferenceFragment backup;

    RestoreSourceListener(final DataPreferenceFragment fragment) {
        super();
        backup = fragment;
    }

    @Override
    public final void onSelect(final Object index) {
        backup.backupChoice = (Integer) index;
        if (backup.backupChoice == 0) {
            File file = new File(backup.backupDir);
            File[] files = file.listFiles();
            // listFiles() returns null when the backup folder does not exist
            if (files == null) {
                files = new File[0];
            }
            String[] fileNames = new String[files.length];
            // Files are sorted by path before their names are copied, so fileNames keeps the same
            // order and the last entry is the one preselected in the dialog.
            Arrays.sort(files);

            for (int i = 0; i < files.length; ++i) {
                fileNames[i] = files[i].getName();
            }
            // An empty or missing folder shows a toast instead of an empty dialog.
            if (fileNames.length > 0) {
                SingleChoiceDialog dialog = new SingleChoiceDialog(
                        backup.activity,  fileNames, fileNames.length - 1);
                dialog.setTitle(R.string.msgRestoreSdConfirm);
                // The same fileNames array goes to the listener, so the index it receives maps
                // back to the name that was shown.
                dialog.setOnSelectListener(new SdFileSelectListener(this, fileNames));
                dialog.show();
            } else {
                Toast.makeText(backup.activity, R.string.msgNoBackupDatabase,
                        Toast.LENGTH_LONG).show();
            }
        } else {
            ConfirmDialog confirmDialog = new ConfirmDialog(backup.activity);
            confirmDialog.setTitle(R.string.msgRestoreConfirm);
            confirmDialog.setResultListener(new RestoreConfirmListener(
                    this, confirmDialog));
            confirmDialog.show();
        }
    }
}
