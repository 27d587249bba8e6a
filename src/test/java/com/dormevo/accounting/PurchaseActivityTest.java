/*
 * Checks the in-app purchase screen against a test billing store that is reset before each test.
 * Each test builds the screen and idles the main looper so that price and ownership answers
 * arrive. It then reads the price and paid views of the three rows and clicks their buttons.
 * Purchases are driven by catching the checkout intent the screen starts, then either running the
 * store's checkout activity or handing a result back by hand through receiveResult.
 */
package com.dormevo.accounting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.vending.billing.CheckoutActivity;
import com.android.vending.billing.InAppBillingService;
import com.android.vending.billing.TestStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Pins the framework level that the screen runs against.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PurchaseActivityTest {

	private static final String TRANX = "com.dormevo.account.transaction.limit";
	/**
	 * The export item, which the hand-made result at the end of the first test names.
	 */
	private static final String PDF = "com.dormevo.account.balancesheet.pdf";
	/**
	 * Marked as owned before start in the paid-icon test.
	 */
	private static final String MULTI = "com.dormevo.account.multicompany.limit";

	@Before
	public void unpaidStore() {
		TestStore.reset();
	}

	private static PurchaseActivity start() {
		// setup() runs create, start and resume; idling then delivers the work the screen posted
		// to the main looper.
		PurchaseActivity activity = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Returns a View visibility constant, which the tests compare with VISIBLE, INVISIBLE or GONE.
	 */
	private static int shown(Activity a, int id) {
		return a.findViewById(id).getVisibility();
	}

	@Test
	public void unpaidStoreShowsPricesAndRefusesThePurchase() {
		PurchaseActivity a = start();
		assertEquals("US$1.99", text(a, R.id.priceTranx));
		assertEquals("US$2.99", text(a, R.id.priceExport));
		assertEquals("US$3.99", text(a, R.id.priceMultiCompany));
		// With nothing owned, each paid icon is gone while the prices stay in view.
		assertEquals(View.GONE, shown(a, R.id.paidTranx));
		assertEquals(View.GONE, shown(a, R.id.paidExport));
		assertEquals(View.GONE, shown(a, R.id.paidMultiCompany));

		// the click opens the store's checkout; it ends unpaid and its result reaches the helper
		a.findViewById(R.id.btnExport).performClick();
		ShadowActivity.IntentForResult checkout = shadowOf(a).getNextStartedActivityForResult();
		assertNotNull(checkout);
		// Creating the checkout with the same intent lets the test store decide the result; when
		// nothing is paid, it cancels.
		Activity store = Robolectric.buildActivity(CheckoutActivity.class, checkout.intent).create().get();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(store).getResultCode());
		// Hands the cancel back to the screen, as the system would once the checkout finishes.
		shadowOf(a).receiveResult(checkout.intent, shadowOf(store).getResultCode(), shadowOf(store).getResultIntent());
		assertEquals(View.VISIBLE, shown(a, R.id.priceExport));
		assertEquals(View.GONE, shown(a, R.id.paidExport));

		// a result that claims payment without a valid signature for the app's key is refused
		a.findViewById(R.id.btnExport).performClick();
		checkout = shadowOf(a).getNextStartedActivityForResult();
		shadowOf(a).receiveResult(checkout.intent, Activity.RESULT_OK, new Intent()
				.putExtra(InAppBillingService.RESPONSE_CODE, InAppBillingService.RESULT_OK)
				.putExtra(InAppBillingService.INAPP_PURCHASE_DATA, "{\"productId\":\"" + PDF + "\",\"purchaseState\":0}")
				.putExtra(InAppBillingService.INAPP_DATA_SIGNATURE, "c2lnbmF0dXJl"));
		// The row is left as it was, with no paid icon and the price still shown.
		assertEquals(View.GONE, shown(a, R.id.paidExport));
		assertEquals(View.VISIBLE, shown(a, R.id.priceExport));
	}

	@Test
	public void paidItemShowsItsPaidIconOnItsOwnRow() {
		TestStore.addOwned(MULTI);
		PurchaseActivity a = start();
		assertEquals(View.VISIBLE, shown(a, R.id.paidMultiCompany));
		// INVISIBLE rather than GONE keeps the price's space in the row while the paid icon shows.
		assertEquals(View.INVISIBLE, shown(a, R.id.priceMultiCompany));
		assertEquals(View.GONE, shown(a, R.id.paidExport));
		assertEquals(View.GONE, shown(a, R.id.paidTranx));
		// an owned row no longer starts a purchase
		a.findViewById(R.id.btnMultiCompany).performClick();
		// A null here means the click started no checkout.
		assertNull(shadowOf(a).getNextStartedActivityForResult());
	}

	@Test
	public void failedSetupShowsTheFailureDialog() {
		// An unavailable store makes billing setup fail, so the click opens the failure dialog
		// instead of a checkout.
		TestStore.setAvailable(false);
		PurchaseActivity a = start();
		a.findViewById(R.id.btnTranxLimit).performClick();
		assertNull(shadowOf(a).getNextStartedActivityForResult());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(a.getString(R.string.msgIAStartFail),
				((TextView) dialog.findViewById(R.id.msgTitle)).getText().toString());
	}
}
