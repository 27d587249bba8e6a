/*
 * Talks to the Play in-app billing service for one activity: setup, inventory queries (owned items
 * and, when asked, store prices) and purchases. A purchase opens the service's checkout screen for
 * a result; the activity hands that result back through handleActivityResult, and the purchase
 * counts only when its data carries a valid signature for the app's public key.
 */
package com.dormevo.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.android.vending.billing.InAppBillingService;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.List;

public class BillingHelper {
	static final int REQUEST_CODE = 10001;
	static final int VERIFICATION_FAILED = -1003;

	private final Activity activity;
	private final String publicKey;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private InAppBillingService service;
	private boolean setupDone;
	private boolean disposed;
	private OnPurchaseFinishedListener purchaseListener;

	public BillingHelper(Activity activity, String publicKey) {
		this.activity = activity;
		this.publicKey = publicKey;
	}

	/**
	 * Binds the service and tells the listener, on the UI thread, whether in-app billing works.
	 */
	public void startSetup(final SetupFinishedListener listener) {
		if (setupDone) {
			throw new IllegalStateException("Billing helper is already set up.");
		}
		service = new InAppBillingService();
		int response = service.isBillingSupported(activity.getPackageName());
		setupDone = response == InAppBillingService.RESULT_OK;
		final BillingResult result = new BillingResult(response,
				setupDone ? "Setup successful." : "In-app billing is not available.");
		handler.post(new Runnable() {
			public void run() {
				if (!disposed) {
					listener.onSetupFinished(result);
				}
			}
		});
	}

	public void queryInventory(QueryInventoryFinishedListener listener) {
		queryInventory(null, listener);
	}

	/**
	 * Finds the owned items and, for the given skus (may be null), their store details.
	 */
	public void queryInventory(List<String> skus, final QueryInventoryFinishedListener listener) {
		checkSetupDone("queryInventory");
		final Inventory inventory = new Inventory();
		BillingResult result;
		try {
			Bundle owned = service.getPurchases(activity.getPackageName());
			int response = owned.getInt(InAppBillingService.RESPONSE_CODE);
			if (response == InAppBillingService.RESULT_OK && skus != null) {
				Bundle listed = service.getSkuDetails(activity.getPackageName(), skus);
				response = listed.getInt(InAppBillingService.RESPONSE_CODE);
				if (response == InAppBillingService.RESULT_OK) {
					for (String json : listed.getStringArrayList(InAppBillingService.DETAILS_LIST)) {
						SkuDetails details = new SkuDetails(json);
						inventory.details.put(details.productId, details);
					}
				}
			}
			if (response == InAppBillingService.RESULT_OK) {
				for (String json : owned.getStringArrayList(InAppBillingService.INAPP_PURCHASE_DATA_LIST)) {
					Purchase purchase = new Purchase(json);
					inventory.purchases.put(purchase.getProductId(), purchase);
				}
			}
			result = new BillingResult(response, "Inventory refresh.");
		} catch (Exception e) {
			result = new BillingResult(InAppBillingService.RESULT_ERROR, "Inventory refresh failed: " + e);
		}
		final BillingResult queryResult = result;
		handler.post(new Runnable() {
			public void run() {
				if (!disposed) {
					listener.onQueryInventoryFinished(queryResult, inventory);
				}
			}
		});
	}

	/**
	 * Opens the checkout for the item; the listener hears the outcome from handleActivityResult,
	 * or at once when the service refuses to start it.
	 */
	public void launchPurchase(Activity act, String sku, OnPurchaseFinishedListener listener, String payload) {
		checkSetupDone("launchPurchase");
		Bundle buy = service.getBuyIntent(act, sku, payload);
		int response = buy.getInt(InAppBillingService.RESPONSE_CODE);
		if (response != InAppBillingService.RESULT_OK) {
			listener.onPurchaseFinished(new BillingResult(response, "Unable to buy item " + sku + "."), null);
			return;
		}
		purchaseListener = listener;
		act.startActivityForResult((Intent) buy.getParcelable(InAppBillingService.BUY_INTENT), REQUEST_CODE);
	}

	/**
	 * Takes the checkout's result; returns false when the result is not one of ours.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CODE || purchaseListener == null) {
			return false;
		}
		OnPurchaseFinishedListener listener = purchaseListener;
		purchaseListener = null;
		BillingResult result;
		Purchase purchase = null;
		int response = data == null ? InAppBillingService.RESULT_ERROR
				: data.getIntExtra(InAppBillingService.RESPONSE_CODE, InAppBillingService.RESULT_OK);
		if (resultCode != Activity.RESULT_OK || response != InAppBillingService.RESULT_OK) {
			result = new BillingResult(response == InAppBillingService.RESULT_OK
					? InAppBillingService.RESULT_USER_CANCELED : response, "Purchase ended unpaid.");
		} else {
			String purchaseData = data.getStringExtra(InAppBillingService.INAPP_PURCHASE_DATA);
			String signature = data.getStringExtra(InAppBillingService.INAPP_DATA_SIGNATURE);
			try {
				if (!verify(purchaseData, signature)) {
					throw new SecurityException("bad signature");
				}
				purchase = new Purchase(purchaseData);
				result = new BillingResult(InAppBillingService.RESULT_OK, "Success.");
			} catch (Exception e) {
				result = new BillingResult(VERIFICATION_FAILED, "Purchase verification failed: " + e);
			}
		}
		listener.onPurchaseFinished(result, purchase);
		return true;
	}

	public void dispose() {
		disposed = true;
		setupDone = false;
		service = null;
		purchaseListener = null;
	}

	private boolean verify(String data, String signature) throws Exception {
		if (data == null || signature == null) {
			return false;
		}
		PublicKey key = KeyFactory.getInstance("RSA")
				.generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
		Signature check = Signature.getInstance("SHA1withRSA");
		check.initVerify(key);
		check.update(data.getBytes("UTF-8"));
		return check.verify(Base64.decode(signature, Base64.DEFAULT));
	}

	private void checkSetupDone(String operation) {
		if (!setupDone) {
			throw new IllegalStateException("Billing helper is not set up. Can't perform " + operation + ".");
		}
	}
}
