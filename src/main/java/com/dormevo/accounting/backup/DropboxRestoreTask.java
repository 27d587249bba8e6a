package com.dormevo.accounting.backup;

import com.dormevo.accounting.R;
import com.dormevo.accounting.dialog.MessageDialog;
import com.dormevo.product.library.task.BackgroundTask;
import com.bugsense.trace.BugSenseHandler;
import com.dropbox.client2.exception.DropboxException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

final class DropboxRestoreTask implements BackgroundTask {

    /**
     * database is restored successfully or not.
     */
    private boolean success;
    final DataPreferenceFragment backup;

    DropboxRestoreTask(final DataPreferenceFragment rs) {
        backup = rs;
        success = true;
    } 

    @Override
    public final void doInBackground() {
        FileOutputStream outputStream = null;
        try {
            File db = new File(backup.databasePath);
            outputStream = new FileOutputStream(db);
            backup.dropboxApi.getFile(
                    backup.databaseName, null, outputStream, null);
        } catch (DropboxException e) {
            success = false;
            e.printStackTrace();
            BugSenseHandler.sendException(e);
        } catch (FileNotFoundException e) {
            success = false;
            e.printStackTrace();
            BugSenseHandler.sendException(e);
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    @Override
    public final void showResult() {
        MessageDialog msgDialog = new MessageDialog(backup.activity);
        if (success) {
            msgDialog.setMessage(R.string.dbRestoreSucessMsg);
        } else {
            msgDialog.setMessage(R.string.dbRestoreFailMsg);
        }
        msgDialog.show();
    }

}
