/*
 * One purchase of an in-app item as the billing service reports it (its JSON purchase data).
 */
package com.dormevo.billing;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
	private final String productId;
	private final int purchaseState;
	private final String payload;

	Purchase(String json) throws JSONException {
		JSONObject o = new JSONObject(json);
		productId = o.getString("productId");
		purchaseState = o.optInt("purchaseState", -1);
		payload = o.optString("developerPayload");
	}

	public String getProductId() {
		return productId;
	}

	/**
	 * 0 = purchased, 1 = canceled, 2 = refunded.
	 */
	public int getPurchaseState() {
		return purchaseState;
	}

	public String getPayload() {
		return payload;
	}
}
