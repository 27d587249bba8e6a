/*
 * Exercises the data screen's backup, restore, delete-all, Dropbox link and sharing actions, each
 * started from a preference click and then a choice in a list dialog. The before-hook points
 * uploads at a fresh temporary folder, makes AsyncTasks run inline, clears old SD-card backups and
 * opens the screen from the hub's data button. The tests rename company 1 before and after an
 * action and read the hub's spinner, so the name shown proves which database is live after a
 * backup, a restore or a failed restore.
 */
package com.dormevo.accounting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.widget.Spinner;
import android.widget.TextView;

import com.dormevo.accounting.backup.DataPreferenceFragment;
import com.dormevo.accounting.bean.Company;
import com.dormevo.accounting.database.CompanyDao;
import com.dormevo.accounting.util.AppPaths;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DataActivityTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private ActivityController<MainActivity> main;
	private ActivityController<DataActivity> data;
	private DataPreferenceFragment fragment;
	private CompanyDao companyDao;
	private File server;

	@Before
	public void openFromMain() throws Exception {
		server = tmp.newFolder();
		// Points uploads at a fresh temporary folder through the dropbox.stub.dir property, so
		// `server` lists only what this test sent.
		System.setProperty("dropbox.stub.dir", server.getPath());
		// AsyncTasks run inline on the calling thread, so each backup or restore is done before
		// the next assertion.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Removes backups left in the backup folder, so the SD-card test's count starts at zero.
		for (File old : listBackups()) {
			old.delete();
		}
		companyDao = new CompanyDao(RuntimeEnvironment.getApplication());
		main = Robolectric.buildActivity(MainActivity.class).setup();
		main.get().findViewById(R.id.btnData).performClick();
		Intent intent = shadowOf(main.get()).getNextStartedActivity();
		data = Robolectric.buildActivity(DataActivity.class, intent).setup();
		fragment = (DataPreferenceFragment) data.get().getSupportFragmentManager()
				.findFragmentById(R.id.dataFragment);
	}

	private static File[] listBackups() {
		File[] files = new File(AppPaths.backupDir).listFiles();
		// listFiles returns null when the folder is missing; an empty array keeps the callers'
		// length checks and loops working.
		return files == null ? new File[0] : files;
	}

	private Preference click(String key) {
		Preference preference = fragment.findPreference(key);
		fragment.onPreferenceClick(preference);
		return preference;
	}

	private static void choose(int index) {
		// Picks an entry in the latest list dialog by position: in these tests 0 is the SD card, 1
		// is Dropbox and 2 is the third target (a picked file for restore, a share intent for
		// backup).
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void confirm() {
		ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String message() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.msgTitle)).getText().toString();
	}

	private String string(int id) {
		return data.get().getString(id);
	}

	private void renameCompany(String name) {
		Company company = companyDao.getCompany(1);
		company.setName(name);
		companyDao.updateCompany(company);
	}

	private String mainCompany() {
		// Pausing and resuming the hub reloads its spinner, so the selected name shows what the
		// database holds now, for example after a restore.
		main.pause().resume();
		return (String) ((Spinner) main.get().findViewById(R.id.companySpinner)).getSelectedItem();
	}

	@Test
	public void sdCardBackupThenRestoreBringsDataBack() {
		renameCompany("Before Co");
		click("prefBackup");
		choose(0);
		assertTrue(message().startsWith(string(R.string.dbBackupSucessMsg)));
		// Exactly one backup file comes from this single click.
		assertEquals(1, listBackups().length);

		renameCompany("After Co");
		click("prefRestore");
		choose(0);
		AlertDialog files = ShadowAlertDialog.getLatestAlertDialog();
		// Confirms the backup-file list; with one backup there is a single file to restore.
		files.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(string(R.string.dbRestoreSucessMsg), message());
		// The restore replaced "After Co" with the name saved in the backup.
		assertEquals("Before Co", mainCompany());
	}

	@Test
	public void restoreWithNoSdBackupSaysSo() {
		click("prefRestore");
		choose(0);
		assertEquals(string(R.string.msgNoBackupDatabase), ShadowToast.getTextOfLatestToast());

		// a folder in the backup folder is listed but can't be restored: that is said
		new File(AppPaths.backupDir, "folder").mkdirs();
		click("prefRestore");
		choose(0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(string(R.string.dbRestoreFailMsg), message());
	}

	@Test
	public void restoreFromPickedFile() throws Exception {
		renameCompany("Picked Co");
		File copy = tmp.newFile();
		// Copies the live database file while it holds "Picked Co"; the rename that follows is
		// what the restore should undo.
		com.dormevo.product.library.util.FileUtil.copyFile(fragment.getActivity().getDatabasePath("accounting.db")
				.getPath(), copy.getPath());
		renameCompany("Other Co");
		click("prefRestore");
		choose(2);
		// A confirmation comes before the file picker, which is started as a get-content intent.
		confirm();
		Intent pick = shadowOf(data.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		Uri uri = Uri.fromFile(copy);
		// Registers the copy's bytes under its uri, because the shadow content resolver serves
		// only streams registered with it.
		shadowOf(data.get().getContentResolver()).registerInputStream(uri, new FileInputStream(copy));
		shadowOf(data.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		assertEquals(string(R.string.dbRestoreSucessMsg), message());
		assertEquals("Picked Co", mainCompany());

		// a picked file that can't be read leaves the data as it was, and says so
		renameCompany("Kept Co");
		click("prefRestore");
		choose(2);
		confirm();
		pick = shadowOf(data.get()).getNextStartedActivity();
		// This uri was never registered and its file does not exist, so reading it fails.
		shadowOf(data.get()).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(new File(tmp.getRoot(), "gone.db"))));
		assertEquals(string(R.string.dbRestoreFailMsg), message());
		assertEquals("Kept Co", mainCompany());
	}

	@Test
	public void deleteAllLeavesFreshSeededDatabase() {
		Company extra = new Company();
		extra.setName("Extra Co");
		companyDao.addCompany(extra);
		renameCompany("Renamed Co");
		click("prefDeleteAll");
		confirm();
		assertEquals(string(R.string.dbDeleteAllSucessMsg), message());
		// Delete all drops the extra company and the rename: one company is left, under the
		// default name.
		assertEquals(1, companyDao.getCompanyCount());
		assertEquals(string(R.string.defaultCompanyName), mainCompany());
	}

	@Test
	public void dropboxNeedsLink() {
		click("prefBackup");
		choose(1);
		// Without a link, each Dropbox action shows its own message; ticking auto backup is
		// undone, and nothing reaches the folder.
		assertEquals(string(R.string.msgBackupDropboxUnlink), message());
		click("prefRestore");
		choose(1);
		confirm();
		assertEquals(string(R.string.msgRestoreDropboxUnlink), message());
		CheckBoxPreference auto = (CheckBoxPreference) fragment.findPreference("prefAutoBackupDropBox");
		auto.setChecked(true);
		click("prefAutoBackupDropBox");
		assertFalse(auto.isChecked());
		assertEquals(string(R.string.msgAutoBackupDropboxUnlink), message());
		assertEquals(0, server.list().length);
	}

	@Test
	public void linkBackupRestoreUnlinkWithDropbox() {
		Preference link = click("prefLinkDropBox");
		confirm();
		// Pause and resume refresh the preference, so its title now offers to unlink.
		data.pause().resume();
		assertEquals(string(R.string.prefUnlinkDropBoxTitle), link.getTitle().toString());

		// nothing uploaded yet: the restore fails and leaves the data as it was
		renameCompany("Cloud Co");
		click("prefRestore");
		choose(1);
		confirm();
		// Before any upload there is nothing to fetch, so the restore fails and "Cloud Co" stays.
		assertEquals(string(R.string.dbRestoreFailMsg), message());
		assertEquals("Cloud Co", mainCompany());

		click("prefBackup");
		choose(1);
		assertEquals(string(R.string.msgBackupDBSuccess), message());
		renameCompany("Local Co");
		click("prefRestore");
		choose(1);
		confirm();
		assertEquals(string(R.string.dbRestoreSucessMsg), message());
		// The restore brings back the uploaded "Cloud Co" over the later rename.
		assertEquals("Cloud Co", mainCompany());

		CheckBoxPreference auto = (CheckBoxPreference) fragment.findPreference("prefAutoBackupDropBox");
		auto.setChecked(true);
		// While linked, the same preference unlinks: its title goes back and auto backup is
		// unticked.
		click("prefLinkDropBox");
		assertEquals(string(R.string.msgUnlinkDropbox), message());
		assertEquals(string(R.string.prefLinkDropBoxTitle), link.getTitle().toString());
		assertFalse(auto.isChecked());
	}

	@Test
	public void autoBackupUploadsWhenLeavingTheRunThatLinkedDropbox() {
		click("prefLinkDropBox");
		confirm();
		data.pause().resume();
		((CheckBoxPreference) fragment.findPreference("prefAutoBackupDropBox")).setChecked(true);
		main.get().finish();
		main.pause().stop().destroy();
		// The upload is started as the finishing hub is destroyed; idling lets the posted work
		// finish before the file is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(new File(server, "YOUR_DROPBOX_APP_KEY/accounting.db").exists());
	}

	@Test
	public void databaseIsSharedByMailAndDrive() {
		// a fresh install has no backup folder yet
		new File(AppPaths.backupDir).delete();
		click("prefEmailDb");
		Intent mail = shadowOf(data.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		// Mailing creates whatever folder it needs: the attached file exists.
		assertTrue(new File(((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).exists());
		click("prefBackup");
		choose(2);
		Intent drive = shadowOf(data.get()).getNextStartedActivity();
		// The third backup target hands the database to the app with this package name instead of
		// writing a file itself.
		assertEquals("com.google.android.apps.docs", drive.getPackage());
	}
}
