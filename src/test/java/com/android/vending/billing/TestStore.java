package com.android.vending.billing;

/**
 * Test code only: sets up the billing stand-in (a paid user, no service).
 */
public final class TestStore {

	private TestStore() {
	}

	public static void setAvailable(boolean value) {
		InAppBillingService.available = value;
	}

	public static void addOwned(String sku) {
		InAppBillingService.owned.add(sku);
	}

	public static void reset() {
		InAppBillingService.available = true;
		InAppBillingService.owned.clear();
	}
}
