package com.dormevo.billing;

/**
 * Told on the UI thread when BillingHelper.queryInventory has finished.
 */
public interface QueryInventoryFinishedListener {
	void onQueryInventoryFinished(BillingResult result, Inventory inventory);
}
