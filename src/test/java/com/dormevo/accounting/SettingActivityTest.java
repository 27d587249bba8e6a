/*
 * Exercises the settings screen reached from the main hub by driving its preference fragment
 * directly. Before each test, Main is built and its Settings button clicked, the started intent
 * builds SettingActivity, and the fragment is fetched from that activity. Entries are triggered by
 * calling the fragment's click handler or by setting preference values. The test then checks the
 * screen or dialog that follows, or what SettingsPrefs reads back. The default locale is saved at
 * construction and restored after each test because the language test changes it.
 */
package com.dormevo.accounting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dormevo.accounting.backup.SettingFragment;
import com.dormevo.accounting.dialogs.ChangeLogDialog;
import com.dormevo.accounting.dialogs.PasswordFieldDialog;
import com.dormevo.accounting.util.SettingsPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SettingActivityTest {

	private final Locale locale = Locale.getDefault();
	private SettingActivity settings;
	private SettingFragment fragment;

	@Before
	public void openFromMain() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btnSetting).performClick();
		settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
		fragment = (SettingFragment) settings.getSupportFragmentManager().findFragmentById(R.id.settingFragment);
	}

	@After
	public void restoreLocale() {
		Locale.setDefault(locale);
	}

	private void click(String key) {
		// Calls the handler directly with the preference found by key, without going through the
		// list view.
		fragment.onPreferenceClick(fragment.findPreference(key));
	}

	@Test
	public void entriesOpenTheirScreensAndDialogs() {
		String[] keys = { "prefMultiCompany", "prefCurrency", "prefBuy" };
		Class<?>[] screens = { CompanyActivity.class, CurrencyActivity.class, PurchaseActivity.class };
		// keys and screens are read in step: the entry at index i must start the screen at index
		// i.
		for (int i = 0; i < keys.length; i++) {
			click(keys[i]);
			assertEquals(screens[i].getName(),
					shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		}
		click("prefEmailUs");
		// The mail entry starts a SENDTO intent rather than a screen of the app.
		assertEquals(Intent.ACTION_SENDTO, shadowOf(settings).getNextStartedActivity().getAction());
		click("prefLog");
		Dialog log = ShadowDialog.getLatestDialog();
		assertTrue(log instanceof ChangeLogDialog);
		// The change log dialog shows the entry's summary as its title.
		assertEquals(fragment.findPreference("prefLog").getSummary().toString(),
				((TextView) log.findViewById(R.id.msgTitle)).getText().toString());
	}

	@Test
	public void passwordSetHereIsAskedAtNextStart() {
		click("prefPassword");
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.etPwd1)).setText("abc");
		((EditText) dialog.findViewById(R.id.etPwd2)).setText("abd");
		// abc and abd differ, so Confirm keeps the dialog open and stores nothing.
		dialog.findViewById(R.id.btnConfirm).performClick();
		// the two fields differ: nothing is stored
		assertTrue(dialog.isShowing());
		assertEquals("", PreferenceManager.getDefaultSharedPreferences(settings).getString("prefPassword", ""));
		((EditText) dialog.findViewById(R.id.etPwd2)).setText("abc");
		dialog.findViewById(R.id.btnConfirm).performClick();
		assertFalse(dialog.isShowing());
		// After a matching confirm, a freshly built Main shows the password dialog.
		Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue(ShadowDialog.getLatestDialog() instanceof PasswordFieldDialog);
	}

	@Test
	public void reportEmailEntryStoresTheAddressTheExportsUse() {
		EditTextPreference email = (EditTextPreference) fragment.findPreference("prefEmail");
		assertEquals(settings.getString(R.string.prefEmailTitle), email.getTitle().toString());
		email.setText("boss@example.com");
		// The export screens read the address through SettingsPrefs, so it must see what the
		// preference saved.
		assertEquals("boss@example.com", new SettingsPrefs(settings).getEmail());
	}

	@Test
	public void languageRestartsInChinese() {
		((ListPreference) fragment.findPreference("prefLang")).setValue("1");
		// Changing the language finishes the screen and starts it again, so that the new locale
		// takes effect.
		assertTrue(settings.isFinishing());
		Intent restart = shadowOf(settings).getNextStartedActivity();
		assertEquals(SettingActivity.class.getName(), restart.getComponent().getClassName());
		SettingActivity again = Robolectric.buildActivity(SettingActivity.class, restart).setup().get();
		// The recreated screen takes its title from the Chinese resources.
		assertEquals("設定", again.getTitle().toString());
	}

	@Test
	public void dateFormatShowsChosenEntry() {
		ListPreference format = (ListPreference) fragment.findPreference("prefDateFormat");
		format.setValue("dd/MM/yyyy");
		// The summary shows a sample date in the chosen pattern rather than the pattern text
		// itself.
		assertEquals("31/12/2024", format.getSummary().toString());
		assertEquals("dd/MM/yyyy", new SettingsPrefs(settings).getDateFormat());
	}
}
