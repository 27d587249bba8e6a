/*
 * Stand-in for the Google Play in-app billing service (IInAppBillingService, version 3), which this
 * machine lacks. It answers as the service does for a user who has paid for nothing: billing is
 * supported, the user owns no items, and every checkout (CheckoutActivity) ends unpaid. Its
 * catalogue has a price for each of the app's three items. Nothing in the app changes it: only test
 * code may give it owned items (a paid user) or make it unavailable, through its package's fields.
 */
package com.android.vending.billing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class InAppBillingService {

	public static final int RESULT_OK = 0;
	public static final int RESULT_USER_CANCELED = 1;
	public static final int RESULT_BILLING_UNAVAILABLE = 3;
	public static final int RESULT_ERROR = 6;
	public static final int RESULT_ITEM_ALREADY_OWNED = 7;

	public static final String RESPONSE_CODE = "RESPONSE_CODE";
	public static final String BUY_INTENT = "BUY_INTENT";
	public static final String DETAILS_LIST = "DETAILS_LIST";
	public static final String INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
	public static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
	public static final String INAPP_DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";

	// the catalogue: each item the app sells, with its price
	static final Map<String, String> prices = new HashMap<String, String>();
	static {
		prices.put("com.dormevo.account.transaction.limit", "US$1.99");
		prices.put("com.dormevo.account.balancesheet.pdf", "US$2.99");
		prices.put("com.dormevo.account.multicompany.limit", "US$3.99");
	}

	// changed only by test code (TestStore, among the tests): nothing in the app changes them
	static boolean available = true;
	static final Set<String> owned = new LinkedHashSet<String>();

	public int isBillingSupported(String packageName) {
		return available ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
	}

	/** DETAILS_LIST: one JSON object (productId, price) per asked item the store has a price for. */
	public Bundle getSkuDetails(String packageName, List<String> skus) {
		ArrayList<String> details = new ArrayList<String>();
		try {
			for (String sku : skus) {
				if (prices.containsKey(sku)) {
					details.add(new JSONObject().put("productId", sku).put("price", prices.get(sku)).toString());
				}
			}
		} catch (JSONException e) {
			return response(RESULT_ERROR);
		}
		Bundle bundle = response(RESULT_OK);
		bundle.putStringArrayList(DETAILS_LIST, details);
		return bundle;
	}

	/** INAPP_PURCHASE_DATA_LIST: one JSON purchase (productId, purchaseState 0) per owned item. */
	public Bundle getPurchases(String packageName) {
		ArrayList<String> data = new ArrayList<String>();
		try {
			for (String sku : owned) {
				data.add(new JSONObject().put("packageName", packageName).put("productId", sku)
						.put("purchaseState", 0).toString());
			}
		} catch (JSONException e) {
			return response(RESULT_ERROR);
		}
		Bundle bundle = response(RESULT_OK);
		bundle.putStringArrayList(INAPP_PURCHASE_DATA_LIST, data);
		return bundle;
	}

	/** BUY_INTENT: the checkout screen for the item, unless it is owned already. */
	public Bundle getBuyIntent(Context context, String sku, String developerPayload) {
		if (owned.contains(sku)) {
			return response(RESULT_ITEM_ALREADY_OWNED);
		}
		Bundle bundle = response(RESULT_OK);
		bundle.putParcelable(BUY_INTENT, new Intent(context, CheckoutActivity.class)
				.putExtra("sku", sku).putExtra("developerPayload", developerPayload));
		return bundle;
	}

	private static Bundle response(int code) {
		Bundle bundle = new Bundle();
		bundle.putInt(RESPONSE_CODE, code);
		return bundle;
	}
}
