/*
 * Covers the main hub: the launcher intent, each hub button opening its screen, the password login
 * and its retries across recreation, the exit confirmation, and company switching. It also checks
 * the premium flag that follows the owned transaction-limit item, the upgrade offer once
 * FREE_VOUCHERS vouchers exist, and the Dropbox upload that runs as the hub is destroyed, but only
 * when auto backup is on. Each test starts its own hub; password and auto-backup settings go into
 * default shared preferences before the start so the hub reads them.
 */
package com.dormevo.accounting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dormevo.accounting.bean.Company;
import com.dormevo.accounting.bean.Voucher;
import com.dormevo.accounting.database.CompanyDao;
import com.dormevo.accounting.database.VoucherDao;
import com.dormevo.accounting.dialogs.PasswordFieldDialog;
import com.dormevo.accounting.util.SettingsPrefs;
import com.android.vending.billing.CheckoutActivity;
import com.android.vending.billing.TestStore;
import com.dormevo.product.library.util.DropboxHelper;
import com.google.charts.ImageChartServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MainActivityTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	private static MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static String message(Dialog dialog) {
		return ((TextView) dialog.findViewById(R.id.msgTitle)).getText().toString();
	}

	@Test
	public void launcherIntentShowsHubWithCurrentCompany() {
		Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		// The app's launcher intent resolves to the hub.
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		assertTrue(main.findViewById(R.id.btnNewVoucher).isShown());
		Spinner companies = (Spinner) main.findViewById(R.id.companySpinner);
		assertEquals(main.getString(R.string.defaultCompanyName), companies.getSelectedItem());
		// With one company the spinner is disabled.
		assertFalse(companies.isEnabled());
		// no password set: no login dialog
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void hubButtonsOpenTheirScreens() throws Exception {
		// the analysis screen draws its chart through the local stand-in
		ImageChartServer charts = ImageChartServer.start();
		System.setProperty("chartServer", charts.url());
		// background loads run in turn after each screen's onCreate (BaseDao shares one static database)
		List<Runnable> background = new ArrayList<Runnable>();
		// Queues each background task instead of running it, so the loop below can run them one at
		// a time after each screen's setup.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		MainActivity main = start();
		int[] buttons = { R.id.btnAccounts, R.id.btnNewVoucher, R.id.btnVoucherList, R.id.btnTrialBalance,
				R.id.btnBalanceSheet, R.id.btnProfitLoss, R.id.btnAnalysis, R.id.btnFiscalYear, R.id.btnSetting,
				R.id.btnData };
		Class<?>[] screens = { AccountActivity.class, VoucherCreateActivity.class, VoucherListActivity.class,
				TrialBalanceActivity.class, BalanceSheetActivity.class, ProfitLossActivity.class,
				AnalysisActivity.class, FiscalYearManageActivity.class, SettingActivity.class, DataActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			Intent started = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			// Each screen is built from the intent the hub started, so extras such as the voucher
			// mode reach it.
			Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), started)
					.setup().get();
			while (!background.isEmpty()) {
				background.remove(0).run();
			}
			shadowOf(Looper.getMainLooper()).idle();
			// A screen that finishes itself while starting fails here, with its name in the
			// message.
			assertFalse(screens[i].getSimpleName(), screen.isFinishing());
			if (screens[i] == VoucherCreateActivity.class) {
				// The hub opens the voucher screen with mode 1 and its new-voucher title.
				assertEquals(1, started.getIntExtra("creat_citation_mode", 0));
				assertEquals(main.getString(R.string.titleNewVoucher), screen.getTitle().toString());
			}
		}
		charts.stop();
	}

	@Test
	public void wrongPasswordAsksAgainRightOneLetsIn() {
		// A stored password makes the hub ask for it on start; commit writes at once, so the start
		// sees it.
		PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("prefPassword", "1234").commit();
		MainActivity main = start();
		Dialog login = ShadowDialog.getLatestDialog();
		assertTrue(login instanceof PasswordFieldDialog);
		((EditText) login.findViewById(R.id.fieldValue)).setText("12");
		login.findViewById(R.id.btnConfirm).performClick();
		Dialog again = ShadowDialog.getLatestDialog();
		// A wrong entry brings up a fresh dialog rather than reopening the first one.
		assertNotSame(login, again);
		assertTrue(again.isShowing());
		((EditText) again.findViewById(R.id.fieldValue)).setText("1234");
		again.findViewById(R.id.btnConfirm).performClick();
		// The right entry closes the dialog and the hub stays open.
		assertFalse(again.isShowing());
		assertFalse(main.isFinishing());
	}

	@Test
	public void rotationAsksThePasswordUntilItWasGiven() {
		PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("prefPassword", "1234").commit();
		ActivityController<MainActivity> hub = Robolectric.buildActivity(MainActivity.class).setup();
		Dialog login = ShadowDialog.getLatestDialog();
		// Recreating before the password is given asks again with a new dialog.
		hub.recreate();
		Dialog again = ShadowDialog.getLatestDialog();
		assertNotSame(login, again);
		assertTrue(again instanceof PasswordFieldDialog);
		((EditText) again.findViewById(R.id.fieldValue)).setText("1234");
		again.findViewById(R.id.btnConfirm).performClick();
		hub.recreate();
		// Once the password was given, recreating shows no new dialog: the latest is still the
		// answered one.
		assertSame(again, ShadowDialog.getLatestDialog());
	}

	@Test
	public void cancelledLoginShowsErrorAndCloses() {
		PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("prefPassword", "1234").commit();
		MainActivity main = start();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
		Dialog error = ShadowDialog.getLatestDialog();
		assertEquals(main.getString(R.string.titleLoginError), message(error));
		// Back leaves the message up: the hub stays closed
		error.onBackPressed();
		// Back does not dismiss the error; only OK does, and that finishes the hub.
		assertTrue(error.isShowing());
		error.findViewById(R.id.btnOk).performClick();
		assertTrue(main.isFinishing());
	}

	@Test
	public void backAsksThenExits() {
		MainActivity main = start();
		main.onBackPressed();
		Dialog exit = ShadowDialog.getLatestDialog();
		assertEquals(main.getString(R.string.msgExitConfirm), message(exit));
		// Back asks first and closes nothing; OK then finishes the hub.
		assertFalse(main.isFinishing());
		exit.findViewById(R.id.btnOk).performClick();
		assertTrue(main.isFinishing());
	}

	@Test
	public void spinnerSwitchesActiveCompany() {
		Company second = new Company();
		second.setName("Second Co");
		new CompanyDao(app()).addCompany(second);
		MainActivity main = start();
		Spinner spinner = (Spinner) main.findViewById(R.id.companySpinner);
		assertTrue(spinner.isEnabled());
		assertEquals(2, spinner.getCount());
		// Choosing row 1 stores the id of the second company in getCompanies() order as the active
		// company.
		spinner.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		int secondId = ((Company) new CompanyDao(app()).getCompanies().get(1)).getId();
		assertEquals(secondId, new SettingsPrefs(app()).getCompanyId());
		// a new start keeps the chosen company
		assertEquals("Second Co", ((Spinner) start().findViewById(R.id.companySpinner)).getSelectedItem());
	}

	@Test
	public void premiumFollowsTheTransactionLimitItem() {
		MainActivity unpaid = start();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(unpaid.premium);
		TestStore.addOwned("com.dormevo.account.transaction.limit");
		// The finally block resets the store so the owned item is gone even when an assertion
		// fails.
		try {
			MainActivity paid = start();
			shadowOf(Looper.getMainLooper()).idle();
			// billingReady shows the store query has finished before premium is read.
			assertTrue(paid.billingReady);
			assertTrue(paid.premium);
		} finally {
			TestStore.reset();
		}
	}

	@Test
	public void pastTheFreeVouchersNewVoucherOffersTheUpgrade() {
		VoucherDao vouchers = new VoucherDao(app(), 1);
		// Fills the free allowance exactly: FREE_VOUCHERS vouchers with ids 1 to N, so a new one
		// would go past it.
		for (int i = 1; i <= MainActivity.FREE_VOUCHERS; i++) {
			Voucher voucher = new Voucher();
			voucher.setVoucherId(i);
			voucher.setTranxDate("2020-01-01");
			vouchers.insertVoucher(voucher);
		}
		MainActivity main = start();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.btnNewVoucher).performClick();
		// At the limit the button starts nothing and offers the upgrade, with the count in the
		// message.
		assertNull(shadowOf(main).getNextStartedActivity());
		Dialog offer = ShadowDialog.getLatestDialog();
		assertEquals(main.getString(R.string.msgTransactionLimit, MainActivity.FREE_VOUCHERS), message(offer));
		offer.findViewById(R.id.btnOk).performClick();
		// the store's checkout ends unpaid: New Voucher stays closed
		ShadowActivity.IntentForResult checkout = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(CheckoutActivity.class.getName(), checkout.intent.getComponent().getClassName());
		// Builds the checkout screen from its intent and hands its result code and data back to
		// the hub, as happens when that screen returns.
		Activity store = Robolectric.buildActivity(CheckoutActivity.class, checkout.intent).create().get();
		shadowOf(main).receiveResult(checkout.intent, shadowOf(store).getResultCode(), shadowOf(store).getResultIntent());
		assertFalse(main.premium);
		// The checkout intent may still sit in the started-activity queue; clearing it makes the
		// null check below about the second click alone.
		shadowOf(main).clearNextStartedActivities();
		main.findViewById(R.id.btnNewVoucher).performClick();
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void leavingUploadsDatabaseOnlyWhenAutoBackupIsOn() throws Exception {
		File server = tmp.newFolder();
		System.setProperty("dropbox.stub.dir", server.getPath());
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Stores an access token so Dropbox counts as linked; only the auto-backup preference
		// differs between the two runs below.
		new DropboxHelper(app(), "YOUR_DROPBOX_APP_KEY", "YOUR_DROPBOX_APP_SECRET").storeAccessToken("token");
		File uploaded = new File(server, "YOUR_DROPBOX_APP_KEY/accounting.db");

		ActivityController<MainActivity> off = Robolectric.buildActivity(MainActivity.class).setup();
		off.get().finish();
		off.pause().stop().destroy();
		// With auto backup off, finishing and destroying the hub uploads nothing.
		assertFalse(uploaded.exists());

		PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("prefAutoBackupDropBox", true)
				.commit();
		ActivityController<MainActivity> on = Robolectric.buildActivity(MainActivity.class).setup();
		on.get().finish();
		on.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
		// The uploaded size matches the hub's database file, so the whole file was sent.
		assertEquals(new File(on.get().dbPath).length(), uploaded.length());
	}
}
