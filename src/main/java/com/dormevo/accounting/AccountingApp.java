package com.dormevo.accounting;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import com.dormevo.accounting.util.SettingsPrefs;

import java.util.Locale;

public class AccountingApp extends Application {
	public static boolean localeEnabled = true;

	/**
	 * re-apply the selected locale after a configuration change
	 */
	@Override
	public void onConfigurationChanged(Configuration paramConfiguration) {
		applyLocale();
		super.onConfigurationChanged(paramConfiguration);
	}

	/**
	 * apply locale based on user selection
	 */
	public final void applyLocale() {
		SettingsPrefs prefs = new SettingsPrefs(this);
		Locale locale;

		String prefLang = prefs.getLanguageIndex() == 1 ? "zh_TW" : "en_US";
		String[] langs = prefLang.split("_");
		locale = new Locale(langs[0], langs[1]);

		// apply locale.
		Configuration config = getBaseContext().getResources()
				.getConfiguration();
		if (!config.locale.equals(locale)) {
			config.locale = locale;
			Locale.setDefault(locale);
			getBaseContext()
					.getResources()
					.updateConfiguration(
							config,
							getBaseContext().getResources().getDisplayMetrics());
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		SharedPreferences sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(this);

		String prefLang = sharedPrefs.getString("prefLang", "");
		// record system default language.
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putString("prefLangSys", Locale.getDefault().toString());
		if (prefLang.equals("")) {
			String lang = Locale.getDefault().toString();
			boolean langZhTw = lang.equals("zh_TW") || lang.contains("zh_");
			prefLang = langZhTw ? "1" : "0";
			editor.putString("prefLang", prefLang);
		}
		editor.commit();
		applyLocale();
	}
}
