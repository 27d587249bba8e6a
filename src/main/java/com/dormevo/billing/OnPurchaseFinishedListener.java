package com.dormevo.billing;

/**
 * Told when a purchase started by BillingHelper.launchPurchase has ended; purchase is null unless
 * the result is a success.
 */
public interface OnPurchaseFinishedListener {
	void onPurchaseFinished(BillingResult result, Purchase purchase);
}
