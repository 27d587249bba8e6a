/*
 * The store listing of one in-app item (its JSON details); the app reads only the price.
 */
package com.dormevo.billing;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
	final String productId;
	private final String price;

	SkuDetails(String json) throws JSONException {
		JSONObject o = new JSONObject(json);
		productId = o.getString("productId");
		price = o.getString("price");
	}

	public String getPrice() {
		return price;
	}
}
