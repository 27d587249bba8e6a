/*
 * Tests the company and currency settings screens, reached the way a user gets there: main hub,
 * then Settings, then a preference entry, then the screen it starts. For companies, adding a
 * second one needs the owned multi-company item; without it a checkout opens and nothing is added.
 * A blank name is refused, the only company can't be deleted, and deleting another company moves
 * the active company id to the first one left. Currencies are added and edited in a dialog that
 * stays open on a blank code, a long press makes one the default in SettingsPrefs, the list
 * outlives the activity, and deleting the default clears the stored code and sign.
 */
package com.dormevo.accounting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.CheckoutActivity;
import com.android.vending.billing.InAppBillingService;
import com.android.vending.billing.TestStore;
import com.dormevo.accounting.backup.SettingFragment;
import com.dormevo.accounting.bean.Company;
import com.dormevo.accounting.database.CompanyDao;
import com.dormevo.accounting.util.SettingsPrefs;
import com.dormevo.product.library.bean.Currency;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CompanyCurrencyActivityTest {

	@Before
	public void unpaidStore() {
		TestStore.reset();
	}

	/** Main → Settings → the entry with this key → the screen it starts. */
	private static <T extends Activity> T open(Class<T> screen, String key) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btnSetting).performClick();
		// Each hop is built from the intent the previous screen started, so the extras that screen
		// set reach the next one.
		SettingActivity settings = Robolectric
				.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		SettingFragment fragment = (SettingFragment) settings.getSupportFragmentManager()
				.findFragmentById(R.id.settingFragment);
		// Calls the fragment's click handler directly with the preference for key; an unknown key
		// would hand it null.
		fragment.onPreferenceClick(fragment.findPreference(key));
		T activity = Robolectric.buildActivity(screen, shadowOf(settings).getNextStartedActivity()).setup().get();
		// Idles the main looper so work posted during setup is done before the caller reads the
		// list.
		idle();
		return activity;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void type(Object window, int id, String text) {
		// Activity and Dialog share no supertype with findViewById, so the window is cast by its
		// runtime type; anything that is neither throws ClassCastException.
		View view = window instanceof Activity ? ((Activity) window).findViewById(id) : ((Dialog) window).findViewById(id);
		((EditText) view).setText(text);
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	private static ListView list(Activity activity) {
		return activity.findViewById(R.id.listView);
	}

	private static void fillCompany(CompanyActivity activity, String name) {
		type(activity, R.id.customerName, name);
		type(activity, R.id.customerAddress1, "1 Pier Road");
		type(activity, R.id.customerAddress2, "Keelung");
		type(activity, R.id.customerAddress3, "Taiwan");
		type(activity, R.id.customerTel, "02-2400-0000");
	}

	@Test
	public void addEditAndDeleteACompanyWithMultiCompanyOwned() {
		TestStore.addOwned("com.dormevo.account.multicompany.limit");
		CompanyActivity activity = open(CompanyActivity.class, "prefMultiCompany");
		// limitPurchased reflects the owned item added just above.
		assertTrue(activity.limitPurchased);
		// The one row is the company that exists from the start.
		assertEquals(1, list(activity).getCount());

		shadowOf(activity).clickMenuItem(R.id.menu_add);
		idle();
		fillCompany(activity, "Harbour Trading");
		click(activity, R.id.btnSave);
		assertEquals(2, list(activity).getCount());
		// The new company comes after the existing one, at position 1.
		assertEquals("Harbour Trading", ((Company) list(activity).getItemAtPosition(1)).getName());

		// Clicking a row opens the edit form on the same screen, filled with the saved values.
		shadowOf(list(activity)).performItemClick(1);
		idle();
		assertEquals("Keelung", ((EditText) activity.findViewById(R.id.customerAddress2)).getText().toString());
		type(activity, R.id.customerName, "Harbour Trading Ltd");
		click(activity, R.id.btnSave);
		assertEquals("Harbour Trading Ltd", ((Company) list(activity).getItemAtPosition(1)).getName());
		// Renaming updates the row in place: the stored count stays 2 rather than rising to 3.
		assertEquals(2, new CompanyDao(activity).getCompanyCount());

		shadowOf(list(activity)).performItemClick(1);
		idle();
		click(activity, R.id.btnDelete);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
		idle();
		assertEquals(1, new CompanyDao(activity).getCompanyCount());
		// After the delete, the active company id points at the first remaining company, and the
		// screen closes itself.
		assertEquals(new CompanyDao(activity).getFirstCompanyId(), new SettingsPrefs(activity).getCompanyId());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void refusesEmptyFieldTheOnlyCompanysDeletionAndAnUnpaidSecondCompany() {
		CompanyActivity activity = open(CompanyActivity.class, "prefMultiCompany");
		assertFalse(activity.limitPurchased);

		// a second company: the purchase is offered, the checkout ends unpaid, nothing is added
		shadowOf(activity).clickMenuItem(R.id.menu_add);
		idle();
		// No form appears: the name field is absent from the layout.
		assertNull(activity.findViewById(R.id.customerName));
		Intent checkout = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(CheckoutActivity.class.getName(), checkout.getComponent().getClassName());
		assertEquals("com.dormevo.account.multicompany.limit", checkout.getStringExtra("sku"));
		// Feeds back a cancelled checkout that carries the user-cancelled response code.
		shadowOf(activity).receiveResult(checkout, Activity.RESULT_CANCELED, new Intent()
				.putExtra(InAppBillingService.RESPONSE_CODE, InAppBillingService.RESULT_USER_CANCELED));
		assertFalse(activity.limitPurchased);
		assertEquals(1, new CompanyDao(activity).getCompanyCount());

		shadowOf(list(activity)).performItemClick(0);
		idle();
		type(activity, R.id.customerName, "");
		click(activity, R.id.btnSave);
		// A blank name puts an error on the field and the save does not go through: the stored
		// name is still the default.
		assertNotNull(((EditText) activity.findViewById(R.id.customerName)).getError());
		assertEquals(activity.getString(R.string.defaultCompanyName),
				new CompanyDao(activity).getFirstCompany().getName());

		click(activity, R.id.btnDelete);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Deleting the only company shows a refusal message in place of a confirmation, and the
		// count stays 1.
		assertEquals(activity.getString(R.string.msgDeleteCompanyOne),
				((TextView) dialog.findViewById(R.id.msgTitle)).getText().toString());
		assertEquals(1, new CompanyDao(activity).getCompanyCount());
	}

	/**
	 * Opens the add dialog, fills code, sign and description, and presses save; it returns the
	 * dialog so a caller can check whether a refused save kept it showing.
	 */
	private static Dialog addCurrency(CurrencyActivity activity, String code, String sign, String desc) {
		shadowOf(activity).clickMenuItem(R.id.menu_add);
		Dialog dialog = ShadowDialog.getLatestDialog();
		type(dialog, R.id.valCurrencyCode, code);
		type(dialog, R.id.valCurrencySign, sign);
		type(dialog, R.id.valCurrencyDesc, desc);
		dialog.findViewById(R.id.btnSave).performClick();
		return dialog;
	}

	private static Currency row(CurrencyActivity activity, int position) {
		return (Currency) list(activity).getItemAtPosition(position);
	}

	@Test
	public void addEditMakeDefaultAndDeleteCurrencies() {
		CurrencyActivity activity = open(CurrencyActivity.class, "prefCurrency");
		assertEquals(0, list(activity).getCount());
		// A blank code is refused: the dialog stays up and the list stays empty.
		assertTrue(addCurrency(activity, "", "¥", "Yen").isShowing());
		assertEquals(0, list(activity).getCount());
		addCurrency(activity, "JPY", "¥", "Yen");
		addCurrency(activity, "TWD", "NT$", "New Taiwan dollar");
		assertEquals(2, list(activity).getCount());

		// Calls the long-press listener directly for position 1; it returns true, consuming the
		// press, and makes TWD the default.
		assertTrue(list(activity).getOnItemLongClickListener().onItemLongClick(list(activity), null, 1, 1));
		SettingsPrefs prefs = new SettingsPrefs(activity);
		assertEquals("TWD", prefs.getCurrencyCode());
		// getCurrency returns the sign here, "NT$"; after the edit below, the sign is read through
		// getCurrencySign.
		assertEquals("NT$", prefs.getCurrency());
		assertTrue(row(activity, 1).isDefault());
		assertFalse(row(activity, 0).isDefault());

		// editing the default one changes what amounts show
		shadowOf(list(activity)).performItemClick(1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		type(dialog, R.id.valCurrencySign, "NT");
		dialog.findViewById(R.id.btnSave).performClick();
		// The changed sign of the default currency is copied into the preferences, not only into
		// its row.
		assertEquals("NT", prefs.getCurrencySign());

		// a refused, then cancelled, edit changes nothing
		shadowOf(list(activity)).performItemClick(0);
		dialog = ShadowDialog.getLatestDialog();
		type(dialog, R.id.valCurrencyCode, "");
		dialog.findViewById(R.id.btnSave).performClick();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.btnCancel).performClick();
		// Cancelling after a refused save leaves row 0 with its old code.
		assertEquals("JPY", row(activity, 0).getCode());

		// the list is kept: a new start shows it
		CurrencyActivity again = Robolectric.buildActivity(CurrencyActivity.class).setup().get();
		assertEquals(2, list(again).getCount());
		assertEquals("NT", row(again, 1).getSign());

		shadowOf(list(again)).performItemClick(1);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnDelete).performClick();
		assertEquals(1, list(again).getCount());
		assertEquals("JPY", row(again, 0).getCode());
		// Deleting the default currency clears both its stored code and its sign, and the other
		// row stays.
		assertEquals("", prefs.getCurrencyCode());
		assertEquals("", prefs.getCurrencySign());
	}
}
