/*
 * Downloads the database backup from Dropbox in the background, writes it over the local database
 * file, then reports the result. The whole download is buffered in memory before the local file is
 * opened. doInBackground leaves its outcome in a flag that onPostExecute reads to choose the
 * message.
 */
package com.dormevo.accounting.backup;

import com.dormevo.accounting.R;
import com.dormevo.accounting.dialogs.MessageDialog;
import com.dormevo.product.library.task.AsyncTaskListener;
import com.bugsense.trace.BugSenseHandler;
import com.dropbox.client2.exception.DropboxException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

final class DropboxRestoreTask implements AsyncTaskListener {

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
        // Cleared at the start of each run so that an earlier failure is not reported again.
        success = true;
        FileOutputStream outputStream = null;
        try {
            // download first: a failed download leaves the database as it was
            ByteArrayOutputStream download = new ByteArrayOutputStream();
            backup.dropboxApi.getFile(
                    backup.databaseName, null, download, null);
            File db = new File(backup.databasePath);
            // Opening the stream truncates the local database file, which is why this waits until
            // the whole download is held in memory; an IOException from the open or the write
            // marks the restore as failed.
            outputStream = new FileOutputStream(db);
            download.writeTo(outputStream);
        } catch (DropboxException e) {
            success = false;
            e.printStackTrace();
            BugSenseHandler.sendException(e);
        } catch (IOException e) {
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
    public final void onPostExecute() {
        MessageDialog msgDialog = new MessageDialog(backup.activity);
        if (success) {
            msgDialog.setMessageResId(R.string.dbRestoreSucessMsg);
        } else {
            msgDialog.setMessageResId(R.string.dbRestoreFailMsg);
        }
        msgDialog.show();
    }

}
