/*
 * Uploads the local database file to Dropbox as a background task, then tells the user the result.
 * doInBackground runs first and records the outcome in the success flag. onPostExecute reads that
 * flag afterwards to pick the message, so the flag is the only state carried between the two
 * calls.
 */
package com.dormevo.accounting.backup;

import com.dormevo.accounting.R;
import com.dormevo.accounting.dialogs.MessageDialog;
import com.dormevo.product.library.task.AsyncTaskListener;
import com.bugsense.trace.BugSenseHandler;
import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.exception.DropboxUnlinkedException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

final class DropboxBackupTask implements AsyncTaskListener {

    /**
     * database is backuped successfully or not.
     */
    private boolean success;
    final DataPreferenceFragment backup;

    DropboxBackupTask(final DataPreferenceFragment bak) {
        backup = bak;
        success = true;
    }

    @Override
    public final void doInBackground() {
        // Reset on every run so that a failure from an earlier run is not reported again.
        success = true;
        FileInputStream inputStream = null;
        try {
            File db = new File(backup.databasePath);
            inputStream = new FileInputStream(db);
            // The remote file takes the database's name and replaces any copy already stored
            // there. The length comes from the local file, so the declared upload size matches
            // what the stream delivers.
            backup.dropboxApi.putFileOverwrite(
                    backup.databaseName, inputStream, db.length(),
                    null);

        } catch (DropboxUnlinkedException e) {
            success = false;
            e.printStackTrace();
            BugSenseHandler.sendException(e);
        } catch (DropboxException e) {
            success = false;
            e.printStackTrace();
            BugSenseHandler.sendException(e);
        } catch (FileNotFoundException e) {
            success = false;
            e.printStackTrace();
            BugSenseHandler.sendException(e);
        } finally {
            // Closing in finally releases the file handle whether the upload worked or not; a
            // close error is printed but does not change the result.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void onPostExecute() {
        MessageDialog msgDialog = new MessageDialog(backup.activity);
        if (success) {
            msgDialog.setMessageResId(R.string.msgBackupDBSuccess);
        } else {
            msgDialog.setMessageResId(R.string.msgBackupDBFail);
        }
        msgDialog.show();
    }

}
