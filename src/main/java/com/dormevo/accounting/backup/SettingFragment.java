/*
 * Drives the general settings screen. It loads the preference layout, routes clicks on its entries
 * to other activities or dialogs, and keeps the currency, language and date-format summaries in
 * step with the stored values. A language change restarts the activity, and a date-format change
 * refreshes that entry's summary. The activity is captured in onAttach before onCreate uses it,
 * and the change listener is registered only between onResume and onPause.
 */
package com.dormevo.accounting.backup;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;

import com.dormevo.accounting.AccountingApp;
import com.dormevo.accounting.CompanyActivity;
import com.dormevo.accounting.CurrencyActivity;
import com.dormevo.accounting.PurchaseActivity;
import com.dormevo.accounting.R;
import com.dormevo.accounting.SettingActivity;
import com.dormevo.accounting.dialogs.ChangeLogDialog;
import com.dormevo.accounting.dialogs.PasswordDialog;
import com.dormevo.accounting.util.SettingsPrefs;
import com.dormevo.preference.PreferenceListFragment;
import com.dormevo.product.library.util.EmailUtil;
import com.bugsense.trace.BugSenseHandler;

public final class SettingFragment extends PreferenceListFragment
        implements SharedPreferences.OnSharedPreferenceChangeListener,
        Preference.OnPreferenceClickListener {

    /**
     * Set in onAttach, so the host must be a SettingActivity; any other host throws
     * ClassCastException.
     */
    SettingActivity activity;

    /**
     * company preference object.
     */
    private Preference companyPref;

    /**
     * currency preference object.
     */
    private Preference currencyPref;

    /**
     * password preference.
     */
    private Preference passwordPref;

    /**
     * log preference.
     */
    private Preference logPref;

    /**
     * preference helper.
     */
    private SettingsPrefs settingsHelper;

    /**
     * preference of language.
     */
    private ListPreference languagePref;

    /**
     * preference of dateFormat.
     */
    private ListPreference dateFormatPref;
    /**
     * language display.
     */
    private String[] languageNames;

    /**
     * the buy preference.
     */
    private Preference buyPref;

    /**
     * the email us preference.
     */
    private Preference emailPref;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preference XML must define every key looked up below; a clickable key that
        // findPreference cannot find makes the following listener call throw.
        addPreferencesFromResource(R.xml.preference_setting);

        companyPref = findPreference("prefMultiCompany");
        companyPref.setOnPreferenceClickListener(this);

        currencyPref = findPreference("prefCurrency");
        currencyPref.setOnPreferenceClickListener(this);

        passwordPref = findPreference("prefPassword");
        passwordPref.setOnPreferenceClickListener(this);

        logPref = findPreference("prefLog");
        logPref.setOnPreferenceClickListener(this);

        // Uses the activity set in onAttach, which runs before onCreate.
        settingsHelper = new SettingsPrefs(activity);

        buyPref = findPreference("prefBuy");
        buyPref.setOnPreferenceClickListener(this);

        /**
         * email us.
         */
        emailPref = findPreference("prefEmailUs");
        emailPref.setOnPreferenceClickListener(this);

        languagePref =
                (ListPreference) findPreference("prefLang");
        dateFormatPref =
                (ListPreference) findPreference("prefDateFormat");

        // The change-log summary is built by formatting prefLogSummary with the installed version
        // name. If the lookup fails, the error is reported and the summary keeps its value from
        // the XML.
        try {
            String versionName = activity.getPackageManager().getPackageInfo(
                    activity.getPackageName(), 0).versionName;
            String summary = String.format(
                    getResources().getString(R.string.prefLogSummary),
                    versionName);
            logPref.setSummary(summary);
        } catch (Exception e) {
            BugSenseHandler.sendException(e);
        }

        // Display names, indexed by the stored language index in onResume.
        languageNames = getResources().getStringArray(R.array.lang);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(final Activity a) {
        activity = (SettingActivity) a;
        super.onAttach(a);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so changes are not delivered while the screen
        // is paused.
        getPreferenceScreen().getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(final SharedPreferences prefs,
                                          final String key) {
        // Only list preferences are handled here, and they are matched by reference against the
        // fields set in onCreate.
        Preference preference = findPreference(key);
        if (preference instanceof ListPreference) {
            ListPreference listPref = (ListPreference) preference;
            if (listPref == languagePref) {
                ((AccountingApp) activity.getApplication()).applyLocale();
                // restart the activity so the new language takes effect
                Intent intent = activity.getIntent();
                // The activity is relaunched with its own intent after the locale is applied, and
                // the no-animation flag hides the switch.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                activity.finish();
                startActivity(intent);

            } else if (listPref == dateFormatPref) {
                // getEntry gives the readable label for the newly stored value rather than the raw
                // value.
                dateFormatPref.setSummary(listPref.getEntry());

            }
        }
    }

    @Override
    public boolean onPreferenceClick(final Preference preference) {
        // Every click returns true, which marks it as handled, even when no branch matches.
        if (preference == companyPref) {
            Intent intent = new Intent();
            intent.setClass(activity,
                    CompanyActivity.class);
            startActivity(intent);
        } else if (preference == currencyPref) {
            Intent intent = new Intent();
            intent.setClass(activity,
                    CurrencyActivity.class);
            startActivity(intent);
        } else if (preference == passwordPref) {
            // The dialog's result goes to PasswordChangeListener, which stores it under
            // prefPassword and dismisses the dialog.
            PasswordDialog passDialog = new PasswordDialog(
                    activity);
            passDialog.setResultListener(new PasswordChangeListener(
                    this, passDialog));
            passDialog.show();
        } else if (preference == logPref) {
            ChangeLogDialog logDialog = new ChangeLogDialog(activity);
            // The title reuses the version summary built in onCreate.
            logDialog.setTitleText(logPref.getSummary().toString());
            logDialog.loadContent(getString(R.string.changeLog));
            logDialog.show();
        } else if (preference == buyPref) {
            startActivity(new Intent(activity, PurchaseActivity.class));
        } else if (preference == emailPref) {
            EmailUtil.emailUs(activity);
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        getPreferenceScreen().getSharedPreferences()
                .registerOnSharedPreferenceChangeListener(this);

        // Summaries are refreshed on every resume, so values changed on other screens show when
        // the user returns; the currency shows its code, then a space, then its sign.
        currencyPref.setSummary(settingsHelper.getCurrencyCode() + " "
                + settingsHelper.getCurrencySign());

        // getLanguageIndex must stay within the lang array, or this line throws
        // ArrayIndexOutOfBoundsException.
        languagePref.setSummary(languageNames[settingsHelper.getLanguageIndex()]);
        dateFormatPref.setSummary(dateFormatPref.getEntry());
    }
}
