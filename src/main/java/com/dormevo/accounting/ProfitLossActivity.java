/*
 * Shows the profit and loss statement of the current company for startDate..toDate and exports
 * it to PDF, either saved or sent by email. The range starts the day after the last closing (or at
 * the first voucher) and ends today; the date buttons change it and the query button reloads.
 * onCreate reads, per income/cost/expense root, the root account, its level-1 accounts (items) and
 * all its accounts (values); ProfitLossLoader turns them into rows with fillSheet. The PDF and email
 * items need the balance sheet PDF item; without it they start a purchase once billing is ready.
 */
package com.dormevo.accounting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;

import com.dormevo.accounting.bean.Category;
import com.dormevo.accounting.bean.Sheet;
import com.dormevo.accounting.database.TransactionDao;
import com.dormevo.accounting.database.CategoryDao;
import com.dormevo.accounting.database.PaymentDao;
import com.dormevo.accounting.database.VoucherDao;
import com.dormevo.accounting.dialogs.DatePickerDialog;
import com.dormevo.accounting.dialogs.MessageDialog;
import com.dormevo.accounting.util.DateUtil;
import com.dormevo.billing.BillingHelper;
import com.dormevo.billing.Purchase;
import com.dormevo.product.library.task.LoadingTask;
import com.bugsense.trace.BugSenseHandler;

import java.util.ArrayList;
import java.util.List;

public class ProfitLossActivity extends AccountingActivity implements OnClickListener {
	private TransactionDao amountCalculator;

	String startDate;
	String toDate;
	Button fromDateButton;
	Button toDateView;
	private ImageButton queryButton;

	List<Sheet> sheetList = new ArrayList<Sheet>();
	Category incomeCategory, costCategory, expenseCategory, otherIncomeCategory, otherExpenseCategory;
	List incomeItems, costItems, expenseItems, otherIncomeItems, otherExpenseItems;
	List incomeValues, costValues, expenseValues, otherIncomeValues, otherExpenseValues;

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
	ProfitLossPurchaseQueryListener checkListener = new ProfitLossPurchaseQueryListener(this);
	ProfitLossPurchaseListener purchaseListener = new ProfitLossPurchaseListener(this);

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
		initActivity(savedInstanceState, R.layout.activity_profit_loss);
		setTitle(R.string.titleProfitAndLoss);

		amountCalculator = new TransactionDao(this, companyId);
		currency = prefs.getCurrency();

		CategoryDao dao = new CategoryDao(this, 4000, companyId);
		incomeCategory = dao.getRootCategory();
		incomeItems = dao.getChildren(4000);
		incomeValues = dao.getNonRootCategories();
		dao = new CategoryDao(this, 5000, companyId);
		costCategory = dao.getRootCategory();
		costItems = dao.getChildren(5000);
		costValues = dao.getNonRootCategories();
		dao = new CategoryDao(this, 6000, companyId);
		expenseCategory = dao.getRootCategory();
		expenseItems = dao.getChildren(6000);
		expenseValues = dao.getNonRootCategories();
		dao = new CategoryDao(this, 7000, companyId);
		otherIncomeCategory = dao.getRootCategory();
		otherIncomeItems = dao.getChildren(7000);
		otherIncomeValues = dao.getNonRootCategories();
		dao = new CategoryDao(this, 8000, companyId);
		otherExpenseCategory = dao.getRootCategory();
		otherExpenseItems = dao.getChildren(8000);
		otherExpenseValues = dao.getNonRootCategories();

		toDate = DateUtil.today();
		startDate = new PaymentDao(this, companyId).getLastPaymentDate(toDate);
		if (!TextUtils.isEmpty(startDate)) {
			startDate = DateUtil.addOneDay(startDate, "yyyy-MM-dd");
		} else {
			startDate = new VoucherDao(this, companyId).getEarliestDate();
		}
		if (TextUtils.isEmpty(startDate)) {
			startDate = toDate;
		}
		fromDateButton = (Button) findViewById(R.id.fromDate);
		fromDateButton.setText(DateUtil.formatDate(startDate, dateFormat));
		fromDateButton.setOnClickListener(this);
		toDateView = (Button) findViewById(R.id.toDate);
		toDateView.setText(DateUtil.formatDate(toDate, dateFormat));
		toDateView.setOnClickListener(this);
		queryButton = (ImageButton) findViewById(R.id.btnQuery);
		queryButton.setOnClickListener(this);

		new LoadingTask(new ProfitLossLoader(this), this, getString(R.string.msgLoading)).execute(null);

		billingHelper = new BillingHelper(this, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
		try {
			billingHelper.startSetup(new ProfitLossBillingListener(this));
		} catch (Exception e) {
			BugSenseHandler.sendException(e);
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == fromDateButton) {
			DatePickerDialog dateDialog = new DatePickerDialog(this, startDate);
			dateDialog.setResultListener(new ProfitLossDateListener(this));
			dateDialog.show();
		} else if (v == toDateView) {
			DatePickerDialog dateDialog = new DatePickerDialog(this, toDate);
			dateDialog.setResultListener(new EndDateSelectListener(this));
			dateDialog.show();
		} else if (v == queryButton) {
			new LoadingTask(new ProfitLossLoader(this), this, getString(R.string.msgLoading)).execute(null);
		}
	}

	void clearSheetList() {
		// a new list, so the adapter on screen keeps its rows until the new one is set
		sheetList = new ArrayList<Sheet>();
	}

	/**
	 * Adds a row per level-1 account in items (its own balance plus its children's), each followed
	 * by its children from values, and puts the total into parent. Income accounts are credit
	 * balances and are shown positive.
	 */
	void fillSheet(Sheet parent, List items, List values) {
		long rootId = parent.getCategoryId();
		int sign = rootId == 4000 || rootId == 7000 ? -1 : 1;
		double total = 0;
		for (Object o : items) {
			Category account = (Category) o;
			Sheet row = createSheet(account);
			row.setDeep(1);
			sheetList.add(row);
			double subTotal = sign * amountCalculator.getBalance(rootId, account.getId(), startDate, toDate);
			for (Object c : values) {
				Category child = (Category) c;
				if (child.getParentId() == account.getId()) {
					Sheet childRow = createSheet(child);
					childRow.setDeep(2);
					childRow.setAmount(sign * amountCalculator.getBalance(rootId, child.getId(), startDate, toDate));
					sheetList.add(childRow);
					subTotal += childRow.getAmount();
				}
			}
			row.setAmount(subTotal);
			total += subTotal;
		}
		parent.setAmount(total);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.pdf_email_help, menu);
		return super.onCreateOptionsMenu(menu);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		if (item.getItemId() == R.id.menu_help) {
			showHelpDialog(R.raw.help_profit_loss);
		} else if (item.getItemId() == R.id.menu_pdf || item.getItemId() == R.id.menu_email) {
			if (pdfPurchased) {
				sendByEmail = item.getItemId() == R.id.menu_email;
				new LoadingTask(new ProfitLossPdfExporter(this), this, getString(R.string.msgGenratingPDF)).execute(null);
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
