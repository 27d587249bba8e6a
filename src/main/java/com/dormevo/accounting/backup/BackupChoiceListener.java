/*
 * Acts on the user's pick from the backup choice dialog by storing the chosen index in the owning
 * DataPreferenceFragment and running the matching path: a local copy, a Dropbox upload through a
 * LoadingTask, or a local copy that is then shared. It reads and writes the fragment's
 * package-private fields directly. The index must be stored first, because performBackup checks it
 * to decide whether to show its own success message.
 */
package com.dormevo.accounting.backup;

import android.content.Intent;
import android.net.Uri;

import com.dormevo.accounting.R;
import com.dormevo.accounting.dialogs.MessageDialog;
import com.dormevo.product.library.dialog.OnSelectListener;
import com.dormevo.product.library.task.LoadingTask;
import com.dropbox.client2.android.AndroidAuthSession;

final class BackupChoiceListener implements
        OnSelectListener {
    final DataPreferenceFragment fragment;

    BackupChoiceListener(DataPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelect(Object arg) {
        // The index follows the order of the fragment's backupChoices array. 0 is local storage, 1
        // is Dropbox and 2 is the menuGoogleDrive entry.
        fragment.backupChoice = (Integer) arg;
        if (fragment.backupChoice == 0) {
            fragment.performBackup();
        } else if (fragment.backupChoice == 1) {
            // Without a linked session the upload is refused with a message, and no task starts.
            if (!((AndroidAuthSession) fragment.dropboxApi.getSession())
                    .isLinked()) {
                MessageDialog dialog = new MessageDialog(fragment.activity);
                dialog.setMessageResId(R.string.msgBackupDropboxUnlink);
                dialog.show();
            } else {
                LoadingTask asyncTask = new LoadingTask(
                        fragment.backupCallback, fragment.activity,
                        fragment.getString(R.string.msgBackuping));
                asyncTask.execute(null);
            }
        } else if (fragment.backupChoice == 2 && fragment.performBackup()) {
            // This runs only when performBackup returned true, so the file at backupPath exists
            // when it is attached.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setPackage("com.google.android.apps.docs");
            shareIntent.setType("application/db");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, fragment.backupFileName);
            shareIntent.putExtra(Intent.EXTRA_STREAM,
                    Uri.parse("file://" + fragment.backupPath));
            fragment.startActivity(shareIntent);
        }
    }
}
