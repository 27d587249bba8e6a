/*
 * The currencies of CurrencyActivity. The schema has no currency table, so the list is kept as
 * JSON in the default SharedPreferences under "prefCurrencyList", beside "prefCurrencyCode" and
 * "prefCurrencySign", which hold the default currency.
 */
package com.dormevo.accounting;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dormevo.product.library.bean.Currency;
import com.bugsense.trace.BugSenseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class CurrencyDao {
	private final SharedPreferences prefs;
	private List<Currency> currencies;

	CurrencyDao(Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		getCurrencies();
	}

	/**
	 * Loads the stored currencies; the one whose code "prefCurrencyCode" holds is the default.
	 */
	List<Currency> getCurrencies() {
		currencies = new ArrayList<Currency>();
		String defaultCode = prefs.getString("prefCurrencyCode", "");
		try {
			JSONArray array = new JSONArray(prefs.getString("prefCurrencyList", "[]"));
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				Currency currency = new Currency();
				currency.setCode(item.getString("code"));
				currency.setSign(item.getString("sign"));
				currency.setDescription(item.getString("description"));
				currency.setDefault(currency.getCode().equals(defaultCode));
				currencies.add(currency);
			}
		} catch (JSONException e) {
			BugSenseHandler.sendException(e);
		}
		return currencies;
	}

	void addCurrency(Currency currency) {
		currencies.add(currency);
		save();
	}

	/**
	 * The edit dialog changes the listed currency itself, so storing the list stores the change.
	 */
	void updateCurrency(Currency currency) {
		save();
	}

	void deleteCurrency(String code) {
		for (Iterator<Currency> it = currencies.iterator(); it.hasNext();) {
			if (it.next().getCode().equals(code)) {
				it.remove();
			}
		}
		save();
	}

	private void save() {
		JSONArray array = new JSONArray();
		try {
			for (Currency currency : currencies) {
				JSONObject item = new JSONObject();
				item.put("code", currency.getCode());
				item.put("sign", currency.getSign());
				item.put("description", currency.getDescription());
				array.put(item);
			}
		} catch (JSONException e) {
			BugSenseHandler.sendException(e);
		}
		prefs.edit().putString("prefCurrencyList", array.toString()).commit();
	}
}
