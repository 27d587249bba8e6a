/*
 * Shows a trial balance for the current company in tabbed pages and exports it to PDF, either
 * saved or sent by email. onCreate builds the data helpers for companyId, works out the date
 * range, loads the root categories, fills the pager and tab indicator, and then starts billing
 * setup. The PDF and email menu items either run a LoadingTask with pdfResultListener or, once
 * freePdfAvailable is false, try to buy the balance sheet PDF item. sendByEmail records which of
 * the two items was picked before the task starts.
 */
package com.dormevo.accounting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.dormevo.accounting.database.TransactionDao;
import com.dormevo.accounting.database.CategoryDao;
import com.dormevo.accounting.database.PaymentDao;
import com.dormevo.accounting.database.VoucherDao;
import com.dormevo.accounting.dialogs.MessageDialog;
import com.dormevo.accounting.util.DateUtil;
import com.dormevo.accounting.util.SettingsPrefs;
import com.dormevo.billing.BillingHelper;
import com.dormevo.billing.QueryInventoryFinishedListener;
import com.dormevo.billing.OnPurchaseFinishedListener;
import com.dormevo.billing.Purchase;
import com.dormevo.product.library.task.AsyncTaskListener;
import com.dormevo.product.library.task.LoadingTask;
import com.bugsense.trace.BugSenseHandler;
import com.viewpagerindicator.TabPageIndicator;

import java.util.List;

/**
 * This Activity used to generate a trial balance data.
 */
public class TrialBalanceActivity extends AccountingActivity {
	private CategoryDao accountDao;
	private VoucherDao voucherDao;
	private PaymentDao paymentDao;
	TransactionDao transactionDao;

	List accountList;
	String startDate;
	String endDate;
	private ViewPager viewPager;
	private TrialBalancePagerAdapter pagerAdapter;
	private TabPageIndicator tabIndicator;
	protected SettingsPrefs settingsPrefs;
	BillingHelper billingHelper;
	/**
	 * Set only by markBillingReady in this class; it decides whether a paid export may start a
	 * purchase or only shows the failure dialog.
	 */
	boolean balanceSheetUpgraded;
	/**
	 * Starts true, so exports run directly without billing until something clears it.
	 */
	boolean freePdfAvailable = true;
	boolean pdfPurchased;
	boolean sendByEmail;

	/**
	 * Each listener is given the activity and can read and write its package-visible fields.
	 */
	AsyncTaskListener pdfResultListener = new TrialBalancePdfExporter(this);
	QueryInventoryFinishedListener setupListener = new TrialBalanceQueryListener(this);
	OnPurchaseFinishedListener purchaseListener = new TrialBalancePurchaseListener(this);

	static boolean markBillingReady(TrialBalanceActivity activity) {
		activity.balanceSheetUpgraded = true;
		return true;
	}

	/**
	 * Reads the purchase's payload and always returns true.
	 */
	static boolean consumeItem(Purchase item) {
		item.getPayload();
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		initActivity(savedInstanceState, R.layout.activity_trial_balance);
		setTitle(R.string.titleTrialBalance);

		accountDao = new CategoryDao(this, companyId);
		transactionDao = new TransactionDao(this, companyId);
		paymentDao = new PaymentDao(this, companyId);
		voucherDao = new VoucherDao(this, companyId);
		settingsPrefs = new SettingsPrefs(this);

		// startDate is the day after the last payment date. With no payment it falls back to the
		// earliest voucher date, and if that is empty too it becomes today; endDate is today. For
		// example, with no payments and no vouchers both startDate and endDate end up as
		// DateUtil.today().
		endDate = DateUtil.today();
		startDate = paymentDao.getLastPaymentDate(endDate);
		if (!TextUtils.isEmpty(startDate)) {
			startDate = DateUtil.addOneDay(startDate, "yyyy-MM-dd");
		} else {
			startDate = voucherDao.getEarliestDate();
		}
		if (TextUtils.isEmpty(startDate)) {
			startDate = endDate;
		}

		// accountList holds the root categories and is filled before the adapter is created with
		// this activity.
		accountList = accountDao.getRootCategories();

		pagerAdapter = new TrialBalancePagerAdapter(this, getSupportFragmentManager());

		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(pagerAdapter);

		tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		tabIndicator.setViewPager(viewPager);

		String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

		billingHelper = new BillingHelper(this, base64EncodedPublicKey);
		// A setup exception is reported and swallowed; balanceSheetUpgraded then stays false, so a
		// paid export only shows msgIAStartFail.
		try {
			billingHelper.startSetup(new TrialBalanceSetupListener(this));

		} catch (Exception e) {
			BugSenseHandler.sendException(e);
			e.printStackTrace();
		}

	}

	
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.pdf_email_help, menu);
		return super.onCreateOptionsMenu(menu);
	}

	
	public boolean onOptionsItemSelected(MenuItem item) {
		// Help, PDF and email count as handled and return true; every other item goes to the
		// superclass.
		boolean result = true;
		if (item.getItemId() == R.id.menu_help) {
			showHelpDialog(R.raw.help_trial_balance);

		} else if (item.getItemId() == R.id.menu_pdf || item.getItemId() == R.id.menu_email) {
			// Once the free export is no longer available, each PDF or email request starts a
			// purchase of the balance sheet PDF item instead of generating anything.
			if (!freePdfAvailable) {

				if (balanceSheetUpgraded) {
					try {
						billingHelper.launchPurchase(this, "com.dormevo.account.balancesheet.pdf", purchaseListener, "");
					} catch (Exception e) {
						BugSenseHandler.sendException(e);
						e.printStackTrace();
					}
				} else {
					MessageDialog dialog = new MessageDialog(this);
					dialog.setMessageResId(R.string.msgIAStartFail);

					dialog.show();
				}

			} else {
				// The flag must be set before the task starts, because the same task runs for both
				// the PDF and the email item.
				if (item.getItemId() == R.id.menu_email) {
					sendByEmail = true;
				} else {
					sendByEmail = false;
				}

				LoadingTask task = new LoadingTask(pdfResultListener, this, getString(R.string.msgGenratingPDF));
				task.execute(null);
			}
		} else {
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}

	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Purchase results go to the billing helper first.
		if (billingHelper == null || !billingHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	protected void onDestroy() {
		// Disposing and clearing the helper means a second call does nothing.
		if (billingHelper != null) {
			billingHelper.dispose();
			billingHelper = null;
		}
		super.onDestroy();
	}

}
