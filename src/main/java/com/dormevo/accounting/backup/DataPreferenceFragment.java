/*
 * Drives the data settings screen: backing up the database file to external storage, Dropbox or a
 * share target, restoring it, emailing a copy, deleting all data and linking Dropbox. onCreate
 * loads preference_data, builds the Dropbox helper, fixes the file paths and wires every
 * preference's click listener. Clicks open choice or confirm dialogs whose listener classes call
 * back into the package-private fields and methods here. onResume completes a pending Dropbox
 * sign-in and refreshes the link preference text.
 */
package com.dormevo.accounting.backup;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.dormevo.accounting.DataActivity;
import com.dormevo.accounting.R;
import com.dormevo.accounting.dialogs.ConfirmDialog;
import com.dormevo.accounting.dialogs.MessageDialog;
import com.dormevo.accounting.util.AppPaths;
import com.dormevo.preference.PreferenceListFragment;
import com.dormevo.product.library.LibraryStrings;
import com.dormevo.product.library.dialog.ChoiceDialog;
import com.dormevo.product.library.task.LoadingTask;
import com.dormevo.product.library.task.AsyncTaskListener;
import com.dormevo.product.library.util.DropboxHelper;
import com.dormevo.product.library.util.FileUtil;
import com.bugsense.trace.BugSenseHandler;
import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class DataPreferenceFragment extends PreferenceListFragment implements
        SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener {
	
	private Preference backupPref, restorePref,deleteAllPref, linkDropboxPref,emailPref;
	private CheckBoxPreference autoBackupPref;
	private Resources resources;
	/**
	 * Set by BackupChoiceListener before it calls performBackup. Only the value 0 makes
	 * performBackup show its success dialog.
	 */
	int backupChoice;
	DataActivity activity;

	/**
	 * backupPath is backupDir, a slash, and a name built from FileUtil.getDateString plus the
	 * database name. It is fixed in onCreate, so every backup made by one fragment instance reuses
	 * the same path.
	 */
	String backupDir, backupFileName, backupPath, databaseName, databasePath;
	private String[] backupChoices;
	private String[] restoreChoices;
	private DropboxHelper dropboxHelper;
	/**
	 * Shared with the listener classes, which check its session's link state before any Dropbox
	 * work.
	 */
	DropboxAPI dropboxApi;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The preferences must be added before the findPreference calls below, or those lookups
		// find nothing.
		addPreferencesFromResource(R.xml.preference_data);

		resources = getResources();
		// this.activity is already set here because onAttach runs before onCreate.
		dropboxHelper = new DropboxHelper(this.activity,
				"YOUR_DROPBOX_APP_KEY", "YOUR_DROPBOX_APP_SECRET");
		dropboxApi = dropboxHelper.getDropboxApi();

		backupDir = AppPaths.backupDir;
		databaseName = "accounting.db";
        backupFileName = FileUtil.getDateString()+"_"+databaseName;
		backupPath = AppPaths.backupDir + "/"+backupFileName;

		// getDatabasePath resolves the app's own database file for that name. Backup copies from
		// this path and restore writes over it.
		databasePath = activity.getDatabasePath(databaseName).getAbsolutePath();

		// These keys must match those declared in preference_data.
		backupPref = findPreference("prefBackup");
		backupPref.setOnPreferenceClickListener(this);
		restorePref = findPreference("prefRestore");
		restorePref.setOnPreferenceClickListener(this);
		deleteAllPref = findPreference("prefDeleteAll");
		deleteAllPref.setOnPreferenceClickListener(this);
		linkDropboxPref = findPreference("prefLinkDropBox");
		linkDropboxPref.setOnPreferenceClickListener(this);
		autoBackupPref = (CheckBoxPreference) findPreference("prefAutoBackupDropBox");
		autoBackupPref.setOnPreferenceClickListener(this);
		emailPref = findPreference("prefEmailDb");
		emailPref.setOnPreferenceClickListener(this);

		// The array order sets the indexes the choice listeners receive: 0 is local storage, 1 is
		// Dropbox and 2 is the menuGoogleDrive entry.
		backupChoices = new String[3];
		restoreChoices = new String[3];
		backupChoices[0] = resources.getString(R.string.menuBackupSdcard);
		backupChoices[1] = resources.getString(R.string.menuDropbox);
		backupChoices[2] = resources.getString(R.string.menuGoogleDrive);
		restoreChoices[0] = resources.getString(R.string.menuSdcard);
		restoreChoices[1] = resources.getString(R.string.menuDropbox);
		restoreChoices[2] = resources.getString(R.string.menuGoogleDrive);
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// This is checked on every resume because the sign-in started by DropboxLinkListener runs
		// outside this fragment, and it finishes when the user returns here.
		if (((AndroidAuthSession) dropboxApi.getSession()).authenticationSuccessful()) {
			try {
				// Mandatory call to complete the auth
				((AndroidAuthSession) dropboxApi.getSession()).finishAuthentication();

				// Store it locally in our app for later use
				String accessToken = ((AndroidAuthSession) dropboxApi.getSession())
						.getOAuth2AccessToken();
				dropboxHelper.storeAccessToken(accessToken);
			} catch (IllegalStateException e) {
				// On failure the token is not stored. The error is logged, reported and shown to
				// the user as a link failure.
				e.printStackTrace();
                BugSenseHandler.sendException(e);
				MessageDialog dialog = new MessageDialog(activity);
				dialog.setMessageResId(R.string.msgLinkDropboxFail);
				dialog.show();
			}
		}

		// This runs after any sign-in completed above, so the title and summary match the current
		// link state.
		if (((AndroidAuthSession) dropboxApi.getSession()).isLinked()) {
			linkDropboxPref.setTitle(R.string.prefUnlinkDropBoxTitle);
			linkDropboxPref.setSummary(R.string.prefUnlinkDropBoxSummary);
		} else {
			linkDropboxPref.setTitle(R.string.prefLinkDropBoxTitle);
			linkDropboxPref.setSummary(R.string.prefLinkDropBoxSummary);
		}
	}


	@Override
	public boolean onPreferenceClick(Preference preference) {
		if (preference == backupPref) {
			// The choice dialog is offered only when the database file exists. Otherwise the
			// no-database message is shown.
			File oldDatabase = new File(databasePath);
			if (oldDatabase.exists()) {
				ChoiceDialog dialog = new ChoiceDialog(this.activity,
						backupChoices);
				dialog.setTitle(R.string.dbBackupChoose);
				dialog.setOnChoiceListener(new BackupChoiceListener(this));
				dialog.show();
			} else {
				MessageDialog dialog = new MessageDialog(this.activity);
				dialog.setMessageResId(R.string.dbNoDatabaseMsg);
				dialog.show();
			}
		} else if (preference == restorePref) {
			// Restore choices are always offered, and each source is checked by its own path.
			ChoiceDialog dialog = new ChoiceDialog(this.activity,
					restoreChoices);
			dialog.setTitle(R.string.dbRestoreChoose);
			dialog.setOnChoiceListener(new RestoreSourceListener(this));
			dialog.show();
		} else if ( preference == emailPref){
			// A copy is made at backupPath on external storage and that copy is attached, not the
			// database file itself.
			try {
                // When the storage root is not writable, the user sees the backup-failure message
                // followed by the path.
                if ((Environment.getExternalStorageDirectory()).canWrite()) {
                    FileUtil.copyFile(databasePath,backupPath);
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.setType("application/octet-stream");
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT,
                            String.format(activity.getString(LibraryStrings.emailSubject),
                                    activity.getString(LibraryStrings.appName)));
                    emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + backupPath));
                    activity.startActivity(emailIntent);
                } else {
                    MessageDialog dialog = new MessageDialog(this.activity);
                    dialog.setMessageText(resources.getString(R.string.dbBackupFailMsg)
                            + backupPath);
                    dialog.show();
                }
			}catch(Exception e){
                // Any failure here is logged and reported, and no dialog is shown.
                BugSenseHandler.sendException(e);
				e.printStackTrace();
			}
		} else if ( preference == deleteAllPref){

            // Nothing is deleted until the user accepts, which DeleteAllConfirmListener handles.
            ConfirmDialog confirmDialog = new ConfirmDialog(this.activity);
            confirmDialog.setTitle(R.string.prefDeleteAllSummary);
            confirmDialog.setResultListener(new DeleteAllConfirmListener(this, confirmDialog));
            confirmDialog.show();

		}else if (preference == linkDropboxPref) {
			// Unlinking clears the stored keys, resets the title and summary, and unticks
			// auto-backup, which needs a link.
			if (((AndroidAuthSession) dropboxApi.getSession()).isLinked()) {
				dropboxHelper.clearKeys();
				((AndroidAuthSession) dropboxApi.getSession()).unlink();
				linkDropboxPref.setTitle(R.string.prefLinkDropBoxTitle);
				linkDropboxPref.setSummary(R.string.prefLinkDropBoxSummary);
				autoBackupPref.setChecked(false);
				MessageDialog dialog = new MessageDialog(activity);
				dialog.setMessageResId(R.string.msgUnlinkDropbox);
				dialog.show();
			} else {
                ConfirmDialog confirmDialog = new ConfirmDialog(this.activity);
                confirmDialog.setTitle(R.string.msgLinkDropbox);
                confirmDialog.setResultListener(new DropboxLinkListener(this, confirmDialog));
                confirmDialog.show();
			}

		}else if (preference == autoBackupPref) {
			// The click has already flipped the checkbox, so a tick made while unlinked is undone
			// here after the message.
			if (!((AndroidAuthSession) dropboxApi.getSession()).isLinked()) {
				MessageDialog dialog = new MessageDialog(activity);
				dialog.setMessageResId(R.string.msgAutoBackupDropboxUnlink);
				dialog.show();
				autoBackupPref.setChecked(false);
			}
			
		} 
		// Returning true marks the click as handled for every preference, including ones not
		// matched above.
		return true;
	}

	@Override
	public void onAttach(Activity aty) {
		activity = (DataActivity) aty;
		super.onAttach(aty);
	}

    public void onSharedPreferenceChanged(SharedPreferences preferences,
                                          String key) {
    }


	/**
	 * Field initializers run when the fragment is constructed, before onCreate sets dropboxApi or
	 * the paths. The tasks receive the fragment itself rather than those values.
	 */
	AsyncTaskListener backupCallback = new DropboxBackupTask(
			this);

	AsyncTaskListener restoreCallback = new DropboxRestoreTask(
			this);

	/**
	 * This overwrites the live database with the given file. A missing file gives a not-found
	 * message with the path, and any copy error gives the restore-failure message.
	 */
	void restoreFromFile(String filePath) {
		try {
			if (new File(filePath).exists()) {
				FileUtil.copyFile(filePath, databasePath);
				MessageDialog dialog = new MessageDialog(activity);
				dialog.setMessageResId(R.string.dbRestoreSucessMsg);
				dialog.show();
			} else {
				MessageDialog dialog = new MessageDialog(activity);
				dialog.setMessageText(getString(R.string.msgFileNotFound) + " " + filePath);
				dialog.show();
			}
		} catch (Exception e) {
			BugSenseHandler.sendException(e);
			e.printStackTrace();
			MessageDialog dialog = new MessageDialog(activity);
			dialog.setMessageResId(R.string.dbRestoreFailMsg);
			dialog.show();
		}
	}

	/**
	 * When Dropbox is unlinked the user is told and nothing runs. Otherwise restoreCallback runs
	 * behind a loading dialog with the restoring text.
	 */
	void restoreFromDropbox() {
		if (!((AndroidAuthSession) dropboxApi.getSession()).isLinked()) {
			MessageDialog dialog = new MessageDialog(activity);
			dialog.setMessageResId(R.string.msgRestoreDropboxUnlink);
			dialog.show();
		} else {
			new LoadingTask(restoreCallback, activity,
					getString(R.string.msgRestoring)).execute(null);
		}
	}

	// Lets the user pick a backup file; the result arrives in onActivityResult
	void chooseRestoreFile() {
		Intent intent = new Intent();
		intent.setType("application/db");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		// Request code 1 is the value onActivityResult checks to recognise this pick.
		startActivityForResult(intent, 1);
	}

	// true when the backup file was written
	boolean performBackup() {
		try {

			// The existence check is repeated because BackupChoiceListener calls this method
			// directly, without going through onPreferenceClick.
			File oldDatabase = new File(databasePath);
            if (oldDatabase.exists()) {
                if ((Environment.getExternalStorageDirectory()).canWrite()) {
                    // The target directory is created before copying so the copy has a folder to
                    // land in.
                    FileUtil.createDirectory(backupDir);
                    FileUtil.copyFile(databasePath,
                            backupPath);
                    // Only the local-storage choice shows a success message. For index 2,
                    // BackupChoiceListener goes straight on to its share intent.
                    if (backupChoice == 0) {
                        MessageDialog dialog = new MessageDialog(
                                activity);
                        dialog.setMessageText(resources
                                .getString(R.string.dbBackupSucessMsg)
                                + backupPath);
                        dialog.show();
                    }
                    // This is the only true return. A missing file, unwritable storage or any
                    // exception falls through to false.
                    return true;
                } else {
                    MessageDialog dialog = new MessageDialog(
                            activity);
                    dialog.setMessageText(resources
                            .getString(R.string.dbBackupFailMsg)
                            + backupPath);
                    dialog.show();
                }
            } else {
                MessageDialog dialog = new MessageDialog(this.activity);
                dialog.setMessageText(resources.getString(R.string.dbNoDatabaseMsg));
                dialog.show();
            }
		} catch (Exception e) {
			e.printStackTrace();
            BugSenseHandler.sendException(e);
			MessageDialog dialog = new MessageDialog(activity);
			dialog.setMessageText(resources.getString(R.string.dbBackupFailMsg) + backupPath);
			dialog.show();
		}
		return false;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled picks and other request codes skip straight to the super call.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			InputStream inputStream = null;
			OutputStream outputStream = null;
			try {
				inputStream = activity.getContentResolver()
						.openInputStream(data.getData());
				// read the whole backup first: a failed read leaves the database as it was
				ByteArrayOutputStream backupData = new ByteArrayOutputStream();
				byte[] buff = new byte[1024];
				int read = 0;
				// read returns -1 at end of stream, so the loop ends there, or on a 0-byte read.
				while ((read = inputStream.read(buff)) > 0) {
					backupData.write(buff, 0, read);
				}
				// The output is opened only after the whole document is in memory, because this
				// constructor truncates the existing database file.
				outputStream = new FileOutputStream(databasePath);
				backupData.writeTo(outputStream);
				outputStream.flush();
				MessageDialog dialog = new MessageDialog(activity);
				dialog.setMessageResId(R.string.dbRestoreSucessMsg);
				dialog.show();
			} catch (IOException e) {
				e.printStackTrace();
				MessageDialog dialog = new MessageDialog(activity);
				dialog.setMessageResId(R.string.dbRestoreFailMsg);
				dialog.show();
			} finally {
				// Both streams are closed whether or not the restore failed. An error while
				// closing is only logged.
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				if (outputStream != null) {
					try {
						outputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		// super is called for every result, including the one handled above.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}
