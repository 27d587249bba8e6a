/*
 * Lets the user buy three in-app items (transaction limit, report export and multi-company) and
 * marks the ones already owned. onCreate binds the three button rows to this activity as click
 * listener and starts BillingHelper setup with a PurchaseSetupListener. The static helpers
 * showInventory and markBillingReady take the activity as a parameter and update its views and its
 * billingReady flag. onClick starts a purchase only after billingReady is set. onActivityResult
 * hands results to the helper first, and onDestroy disposes of it.
 */
package com.dormevo.accounting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevo.accounting.dialogs.MessageDialog;
import com.dormevo.billing.BillingHelper;
import com.dormevo.billing.QueryInventoryFinishedListener;
import com.dormevo.billing.Inventory;
import com.dormevo.billing.OnPurchaseFinishedListener;
import com.dormevo.billing.Purchase;
import com.dormevo.billing.SkuDetails;
import com.bugsense.trace.BugSenseHandler;

/**
 * In-App purchase activity.
 */
public class PurchaseActivity extends AccountingActivity implements OnClickListener {
	LinearLayout transactionLimitButton;
	LinearLayout exportButton;
	LinearLayout multiCompanyButton;

	TextView exportPrice;
	TextView transactionLimitPrice;
	TextView multiCompanyPrice;

	ImageView exportPaidIcon;
	ImageView transactionPaidIcon;
	ImageView multiCompanyPaidIcon;

	/**
	 * Created in onCreate and set to null in onDestroy; onActivityResult dereferences it without a
	 * null check.
	 */
	BillingHelper billingHelper;

	QueryInventoryFinishedListener setupListener = new PurchaseQueryListener(this);

	/**
	 * The same listener object is passed to every purchase call, so all three items report their
	 * result to one place.
	 */
	OnPurchaseFinishedListener purchaseListener = new PurchaseResultListener(this);

	/**
	 * Starts false, so any click before setup completes shows the failure dialog; in this class
	 * only markBillingReady sets it.
	 */
	boolean billingReady;

	/**
	 * Shows the prices of the items and marks the ones already bought.
	 */
	static void showInventory(PurchaseActivity activity, Inventory inventory) {
		// Prices are written only for items the inventory has details for; a missing item keeps
		// whatever price text the layout already shows.
		SkuDetails tranxDetails = inventory.getSkuDetails("com.dormevo.account.transaction.limit");
		if (tranxDetails != null) {
			activity.transactionLimitPrice.setText(tranxDetails.getPrice());
		}
		SkuDetails pdfDetails = inventory.getSkuDetails("com.dormevo.account.balancesheet.pdf");
		if (pdfDetails != null) {
			activity.exportPrice.setText(pdfDetails.getPrice());
		}
		SkuDetails multiCompanyDetails = inventory.getSkuDetails("com.dormevo.account.multicompany.limit");
		if (multiCompanyDetails != null) {
			activity.multiCompanyPrice.setText(multiCompanyDetails.getPrice());
		}

		// An item counts as owned only when a purchase exists and its state is 0. The price is
		// then hidden with INVISIBLE, which keeps its space in the row, the paid icon is shown,
		// and the click listener is removed so the row cannot start a second purchase.
		Purchase tranxPurchase = inventory.getPurchase("com.dormevo.account.transaction.limit");
		if (tranxPurchase != null && tranxPurchase.getPurchaseState() == 0) {
			activity.transactionLimitPrice.setVisibility(View.INVISIBLE);
			activity.transactionPaidIcon.setVisibility(View.VISIBLE);
			activity.transactionLimitButton.setOnClickListener(null);
		}
		Purchase balanceSheetPurchase = inventory.getPurchase("com.dormevo.account.balancesheet.pdf");
		if (balanceSheetPurchase != null && balanceSheetPurchase.getPurchaseState() == 0) {
			activity.exportPrice.setVisibility(View.INVISIBLE);
			activity.exportPaidIcon.setVisibility(View.VISIBLE);
			activity.exportButton.setOnClickListener(null);
		}
		// Either the balance-sheet or the profit-loss PDF purchase unlocks the single export row,
		// so both checks write the same views, and no price is ever shown for the profit-loss
		// item.
		Purchase profitLossPurchase = inventory.getPurchase("com.dormevo.account.profitloss.pdf");
		if (profitLossPurchase != null && profitLossPurchase.getPurchaseState() == 0) {
			activity.exportPrice.setVisibility(View.INVISIBLE);
			activity.exportPaidIcon.setVisibility(View.VISIBLE);
			activity.exportButton.setOnClickListener(null);
		}
		Purchase multiCompanyPurchase = inventory.getPurchase("com.dormevo.account.multicompany.limit");
		if (multiCompanyPurchase != null && multiCompanyPurchase.getPurchaseState() == 0) {
			activity.multiCompanyPrice.setVisibility(View.INVISIBLE);
			activity.multiCompanyPaidIcon.setVisibility(View.VISIBLE);
			activity.multiCompanyButton.setOnClickListener(null);
		}
	}

	/**
	 * Sets the flag and always returns true; the return value carries no other information.
	 */
	static boolean markBillingReady(PurchaseActivity activity) {
		activity.billingReady = true;
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		initActivity(savedInstanceState, R.layout.activity_purchase);

		setTitle(R.string.titleUpgrade);

		transactionLimitButton = (LinearLayout) findViewById(R.id.btnTranxLimit);
		transactionLimitButton.setOnClickListener(this);
		transactionPaidIcon = (ImageView) findViewById(R.id.paidTranx);
		transactionLimitPrice = (TextView) findViewById(R.id.priceTranx);

		exportButton = (LinearLayout) findViewById(R.id.btnExport);
		exportButton.setOnClickListener(this);
		exportPaidIcon = (ImageView) findViewById(R.id.paidExport);
		exportPrice = (TextView) findViewById(R.id.priceExport);

		multiCompanyButton = (LinearLayout) findViewById(R.id.btnMultiCompany);
		multiCompanyButton.setOnClickListener(this);
		multiCompanyPaidIcon = (ImageView) findViewById(R.id.paidMultiCompany);
		multiCompanyPrice = (TextView) findViewById(R.id.priceMultiCompany);

		String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

		billingHelper = new BillingHelper(this, base64EncodedPublicKey);
		// Any exception from starting setup is reported and swallowed, which leaves billingReady
		// false, so later clicks show the failure dialog.
		try {
			billingHelper.startSetup(new PurchaseSetupListener(this));

		} catch (Exception e) {
			BugSenseHandler.sendException(e);
			e.printStackTrace();
		}
	}

	
	public void onClick(View v) {
		// Clicks before billing is ready, or after setup failed, only show the msgIAStartFail
		// message.
		if (billingReady) {

			try {
				// Each row maps to one item id; an exception from purchase is reported and changes
				// no state in the activity.
				if (v == transactionLimitButton) {
					billingHelper.launchPurchase(this, "com.dormevo.account.transaction.limit", purchaseListener, "");

				} else if (v == exportButton) {
					billingHelper.launchPurchase(this, "com.dormevo.account.balancesheet.pdf", purchaseListener, "");

				} else if (v == multiCompanyButton) {
					billingHelper.launchPurchase(this, "com.dormevo.account.multicompany.limit", purchaseListener, "");

				}

			} catch (Exception e) {
				BugSenseHandler.sendException(e);
				e.printStackTrace();
			}

		} else {

			MessageDialog dialog = new MessageDialog(this);
			dialog.setMessageResId(R.string.msgIAStartFail);

			dialog.show();
		}

	}

	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		new StringBuilder("onActivityResult(").append(requestCode).append(",").append(resultCode).append(",")
				.append(data);

		// The helper gets the first chance at every result; only results it does not claim go to
		// the superclass.
		if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);

		}
	}

	
	protected void onDestroy() {
		// The null check and the reset make a second call skip dispose.
		if (billingHelper != null) {
			billingHelper.dispose();
			billingHelper = null;
		}
		super.onDestroy();
	}

}
