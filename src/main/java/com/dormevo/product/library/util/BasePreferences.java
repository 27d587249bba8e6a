package com.dormevo.product.library.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

/**
 * Reads the settings that the preference screens write into the default SharedPreferences.
 */
public class BasePreferences {

	protected final SharedPreferences prefs;

	public BasePreferences(Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * @return the SimpleDateFormat pattern chosen under "prefDateFormat"
	 */
	public String getDateFormat() {
		return prefs.getString("prefDateFormat", "yyyy-MM-dd");
	}

	/**
	 * @return the value of "prefLang": "0" English, "1" Traditional Chinese
	 */
	public String getLanguage() {
		return prefs.getString("prefLang", "");
	}

	public int getLanguageIndex() {
		String lang = getLanguage();
		return TextUtils.isEmpty(lang) ? 0 : Integer.parseInt(lang);
	}

	public String getCurrencyCode() {
		return prefs.getString("prefCurrencyCode", "");
	}

	public String getCurrencySign() {
		return prefs.getString("prefCurrencySign", "");
	}

	/**
	 * @return the sign that amounts are shown with
	 */
	public String getCurrency() {
		return getCurrencySign();
	}

	/**
	 * @return the address reports are e-mailed to
	 */
	public String getEmail() {
		return prefs.getString("prefEmail", "");
	}
}
