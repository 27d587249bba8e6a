/*
 * Shows the balance sheet of the current company as of endDate and exports it to PDF, either
 * saved or sent by email. Asset, liability and capital accounts carry their whole history up to
 * endDate, capital accounts also the closings posted to them; the profit and loss row covers the
 * period after the last closing (BalanceSheetDataLoader works out startDate). The PDF and email
 * items need the balance sheet PDF item; without it they start a purchase once billing is ready.
 */
package com.dormevo.accounting;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;

import com.dormevo.accounting.adapter.TreeListAdapter;
import com.dormevo.accounting.bean.Category;
import com.dormevo.accounting.bean.Sheet;
import com.dormevo.accounting.database.TransactionDao;
import com.dormevo.accounting.database.CategoryDao;
import com.dormevo.accounting.database.PaymentDao;
import com.dormevo.accounting.database.VoucherDao;
import com.dormevo.accounting.dialogs.DatePickerDialog;
import com.dormevo.accounting.dialogs.MessageDialog;
import com.dormevo.accounting.util.DateUtil;
import com.dormevo.accounting.util.ReportCalculator;
import com.dormevo.billing.BillingHelper;
import com.dormevo.billing.Purchase;
import com.dormevo.product.library.task.LoadingTask;
import com.bugsense.trace.BugSenseHandler;

import java.util.ArrayList;
import java.util.List;

public class BalanceSheetActivity extends AccountingActivity implements OnClickListener {
	PaymentDao paymentDao;
	VoucherDao voucherDao;
	private TransactionDao amountCalculator;
	private ReportCalculator reportCalculator;

	String startDate;
	String endDate;
	List<Sheet> sheetList = new ArrayList<Sheet>();
	TreeListAdapter adapter;
	Button endDateButton;
	private ImageButton queryButton;

	String currency;
	String indentLevel1 = "\u00a0\u00a0";
	String indentLevel2 = "\u00a0\u00a0\u00a0\u00a0";
	String indentLevel3 = "\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0";
	boolean sendByEmail;

	BillingHelper billingHelper;
	/**
	 * Set by onBillingSetup once setup succeeds; only then may an export start a purchase.
	 */
	boolean billingReady;
	boolean pdfPurchased;
	BalanceSheetPurchaseQueryListener inventoryListener = new BalanceSheetPurchaseQueryListener(this);
	BalanceSheetPurchaseListener purchaseListener = new BalanceSheetPurchaseListener(this);

	static Sheet createSheet(Category category) {
		Sheet sheet = new Sheet();
		sheet.setCategoryId(category.getId());
		sheet.setCategoryName(category.getName());
		return sheet;
	}

	/**
	 * A purchase is ours when it carries the empty payload every purchase call sends.
	 */
	static boolean verifyPurchase(Purchase purchase) {
		return "".equals(purchase.getPayload());
	}

	void onBillingSetup() {
		billingReady = true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		initActivity(savedInstanceState, R.layout.activity_balance_sheet);
		setTitle(R.string.titleBalanceSheet);

		paymentDao = new PaymentDao(this, companyId);
		voucherDao = new VoucherDao(this, companyId);
		amountCalculator = new TransactionDao(this, companyId);
		reportCalculator = new ReportCalculator(this, companyId);
		currency = prefs.getCurrency();

		endDate = DateUtil.today();
		endDateButton = (Button) findViewById(R.id.endDate);
		endDateButton.setText(DateUtil.formatDate(endDate, dateFormat));
		endDateButton.setOnClickListener(this);
		queryButton = (ImageButton) findViewById(R.id.btnQuery);
		queryButton.setOnClickListener(this);

		new LoadingTask(new BalanceSheetDataLoader(this), this, getString(R.string.msgLoading)).execute(null);

		billingHelper = new BillingHelper(this, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
		try {
			billingHelper.startSetup(new BalanceSheetReloadListener(this));
		} catch (Exception e) {
			BugSenseHandler.sendException(e);
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == endDateButton) {
			DatePickerDialog dateDialog = new DatePickerDialog(this, endDate);
			dateDialog.setResultListener(new BalanceSheetEndDateListener(this));
			dateDialog.show();
		} else if (v == queryButton) {
			new LoadingTask(new BalanceSheetDataLoader(this), this, getString(R.string.msgLoading)).execute(null);
		}
	}

	/**
	 * Adds a row per account under rootId (level-1 accounts with their own balance plus their
	 * children's, then the children) and puts the total into parent.
	 */
	void addChildSheets(Sheet parent, CategoryDao dao, long rootId) {
		double total = 0;
		for (Object o : dao.getCategoryTree((int) rootId)) {
			Category account = (Category) o;
			Sheet row = createSheet(account);
			row.setDeep(1);
			sheetList.add(row);
			double subTotal = getBalance(rootId, account);
			for (Object c : account.getChildren()) {
				Sheet child = createSheet((Category) c);
				child.setDeep(2);
				child.setAmount(getBalance(rootId, (Category) c));
				sheetList.add(child);
				subTotal += child.getAmount();
			}
			row.setAmount(subTotal);
			total += subTotal;
		}
		parent.setAmount(total);
	}

	// Liabilities and capital are credit balances, shown positive; capital also holds the closings.
	private double getBalance(long rootId, Category account) {
		double balance = amountCalculator.getBalance(rootId, account.getId(), null, endDate);
		if (rootId == 3000) {
			return paymentDao.getTotalAmount(account.getId(), endDate) - balance;
		}
		return rootId == 2000 ? -balance : balance;
	}

	/**
	 * Net profit from startDate to endDate.
	 */
	double getProfitLoss() {
		return reportCalculator.getNetProfit(startDate, endDate);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.pdf_email_help, menu);
		return super.onCreateOptionsMenu(menu);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		if (item.getItemId() == R.id.menu_help) {
			showHelpDialog(R.raw.help_balance_sheet);
		} else if (item.getItemId() == R.id.menu_pdf || item.getItemId() == R.id.menu_email) {
			if (pdfPurchased) {
				sendByEmail = item.getItemId() == R.id.menu_email;
				new LoadingTask(new BalanceSheetPdfExporter(this), this, getString(R.string.msgGenratingPDF)).execute(null);
			} else if (billingReady) {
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
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (billingHelper == null || !billingHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	protected void onDestroy() {
		if (billingHelper != null) {
			billingHelper.dispose();
			billingHelper = null;
		}
		super.onDestroy();
	}
}
