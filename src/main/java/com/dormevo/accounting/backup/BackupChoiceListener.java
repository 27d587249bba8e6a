package com.dormevo.accounting.backup;

import android.content.Intent;
import android.net.Uri;

import com.dormevo.accounting.R;
import com.dormevo.accounting.dialog.MessageDialog;
import com.dormevo.product.library.dialog.OnChoiceListener;
import com.dormevo.product.library.task.ProgressTask;
import com.dropbox.client2.android.AndroidAuthSession;

final class BackupChoiceListener implements
        OnChoiceListener {
    final DataPreferenceFragment fragment;

    BackupChoiceListener(DataPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBackupChoice(Object arg) {
        fragment.backupChoice = (Integer) arg;
        if (fragment.backupChoice == 0) {
            fragment.performBackup();
        } else if (fragment.backupChoice == 1) {
            if (!((AndroidAuthSession) fragment.dropboxApi.getSession())
                    .isLinked()) {
                MessageDialog dialog = new MessageDialog(fragment.activity);
                dialog.setMessage(R.string.msgBackupDropboxUnlink);
                dialog.show();
            } else {
                ProgressTask asyncTask = new ProgressTask(
                        fragment.backupCallback, fragment.activity,
                        fragment.getString(R.string.msgBackuping));
                asyncTask.execute(null);
            }
        } else if (fragment.backupChoice == 2) {
            fragment.performBackup();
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
