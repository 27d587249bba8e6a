/*
 * What a query found: the items the user owns and the store details of the items asked about.
 */
package com.dormevo.billing;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
	final Map<String, Purchase> purchases = new HashMap<String, Purchase>();
	final Map<String, SkuDetails> details = new HashMap<String, SkuDetails>();

	/**
	 * The purchase of the item, or null when the user does not own it.
	 */
	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}

	/**
	 * The store details of the item, or null when they were not asked for or not listed.
	 */
	public SkuDetails getSkuDetails(String sku) {
		return details.get(sku);
	}
}
