/*
 * Uploads the local database file at dbPath to Dropbox in the background, overwriting the remote
 * file named dbFileName. Dropbox and missing-file errors are printed and reported to BugSense
 * rather than rethrown, the task publishes no progress, and it returns null.
 */
package com.dormevo.accounting;

import android.os.AsyncTask;

import com.bugsense.trace.BugSenseHandler;
import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.exception.DropboxUnlinkedException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

final class DropboxUploadTask extends AsyncTask<Void, Long, Void> {

    final MainActivity activity;

    DropboxUploadTask(MainActivity a) {
        activity = a;
    }

    @Override
    protected final Void doInBackground(Void... params) {
        FileInputStream inputStream = null;
        try {
            File file = new File(activity.dbPath);
            inputStream = new FileInputStream(file);
            // The upload size is the length of the same File that was opened; the last argument is
            // passed as null.
            activity.dropboxApi.putFileOverwrite(activity.dbFileName, inputStream, file.length(), null);

        } catch (DropboxUnlinkedException e) {
            // This session wasn't authenticated properly or user unlinked
            e.printStackTrace();
            BugSenseHandler.sendException(e);
        } catch (DropboxException e) {
            e.printStackTrace();
            BugSenseHandler.sendException(e);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            BugSenseHandler.sendException(e);
        } finally {
            // The stream is closed in finally whatever happened. It stays null if opening failed,
            // hence the check, and a close failure is only printed.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

}
