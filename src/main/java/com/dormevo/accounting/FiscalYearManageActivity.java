/*
 * Year-end closing. The user picks the closing date (closingDate) and the capital account that takes
 * the result (selectedAccount); the screen shows the net result from the day after the last
 * closing (or the first voucher) to that date, its income/cost/expense totals, and the closings
 * made so far, newest first. Closing records a Payment; undo deletes the newest one. Vouchers on
 * or before the newest closing can no longer be edited, and the reports start after it.
 */
package com.dormevo.accounting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dormevo.accounting.adapter.FiscalYearDetailAdapter;
import com.dormevo.accounting.adapter.PaymentAdapter;
import com.dormevo.accounting.bean.Category;
import com.dormevo.accounting.bean.Field;
import com.dormevo.accounting.bean.Payment;
import com.dormevo.accounting.bean.Sheet;
import com.dormevo.accounting.database.CategoryDao;
import com.dormevo.accounting.database.PaymentDao;
import com.dormevo.accounting.database.VoucherDao;
import com.dormevo.accounting.dialogs.FieldListDialog;
import com.dormevo.accounting.dialogs.ConfirmDialog;
import com.dormevo.accounting.dialogs.DatePickerDialog;
import com.dormevo.accounting.dialogs.MessageDialog;
import com.dormevo.accounting.util.DateUtil;
import com.dormevo.accounting.util.ReportCalculator;
import com.dormevo.product.library.util.FormatUtil;

import java.util.ArrayList;
import java.util.List;

public class FiscalYearManageActivity extends AccountingActivity implements OnClickListener {
	PaymentDao paymentDao;
	private VoucherDao voucherDao;
	private ReportCalculator reportCalculator;

	String closingDate;
	Field selectedAccount;
	double amount;
	List payments;

	Button dateValue;
	Button accountValue;
	private TextView amountValue;
	private ListView detailList;
	private ListView paymentList;
	private Button checkoutButton;
	private Button undoButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		initActivity(savedInstanceState, R.layout.activity_fiscal_year);
		setTitle(R.string.titleFiscalYear);

		paymentDao = new PaymentDao(this, companyId);
		voucherDao = new VoucherDao(this, companyId);
		reportCalculator = new ReportCalculator(this, companyId);

		closingDate = DateUtil.today();
		dateValue = (Button) findViewById(R.id.dateValue);
		dateValue.setText(DateUtil.formatDate(closingDate, dateFormat));
		dateValue.setOnClickListener(this);
		accountValue = (Button) findViewById(R.id.accountValue);
		accountValue.setOnClickListener(this);
		amountValue = (TextView) findViewById(R.id.amountValue);
		detailList = (ListView) findViewById(R.id.detailList);
		paymentList = (ListView) findViewById(R.id.paymentList);
		checkoutButton = (Button) findViewById(R.id.btnCheckout);
		checkoutButton.setOnClickListener(this);
		undoButton = (Button) findViewById(R.id.btnUndoCheckout);
		undoButton.setOnClickListener(this);

		refreshAmount();
	}

	/**
	 * Recomputes the result to close up to the closing date, its detail and the list of closings.
	 */
	void refreshAmount() {
		String startDate = paymentDao.getLastPaymentDate(closingDate);
		if (!TextUtils.isEmpty(startDate)) {
			startDate = DateUtil.addOneDay(startDate, "yyyy-MM-dd");
		} else {
			startDate = voucherDao.getEarliestDate();
		}
		if (TextUtils.isEmpty(startDate)) {
			startDate = closingDate;
		}
		amount = reportCalculator.getNetProfit(startDate, closingDate);
		amountValue.setText(FormatUtil.formatAmount(amount, prefs.getCurrency()));

		// one row per income/cost/expense root; income (type 0) is shown green, costs red
		List<Sheet> details = new ArrayList<Sheet>();
		for (int root = 4000; root <= 8000; root += 1000) {
			Category category = new CategoryDao(this, root, companyId).getRootCategory();
			Sheet sheet = new Sheet();
			sheet.setCategoryName(category.getName());
			sheet.setAmount(reportCalculator.getAccountTotal(root, startDate, closingDate));
			sheet.setType(root == 4000 || root == 7000 ? 0 : 1);
			details.add(sheet);
		}
		detailList.setAdapter(new FiscalYearDetailAdapter(this, details));

		payments = paymentDao.getPayments();
		paymentList.setAdapter(new PaymentAdapter(this, payments));
		undoButton.setEnabled(!payments.isEmpty());
	}

	@Override
	public void onClick(View v) {
		if (v == dateValue) {
			DatePickerDialog dateDialog = new DatePickerDialog(this, closingDate);
			dateDialog.setResultListener(new FiscalYearDateListener(this));
			dateDialog.show();
		} else if (v == accountValue) {
			// the result goes to a capital account
			List<Field> accounts = new ArrayList<Field>();
			for (Object o : new CategoryDao(this, 3000, companyId).getNonRootCategories()) {
				Category category = (Category) o;
				accounts.add(new Field(category.getId(), category.getName()));
			}
			FieldListDialog accountDialog = new FieldListDialog(this, accounts);
			accountDialog.setTitle(R.string.titleSelectAcount);
			accountDialog.setResultListener(new FiscalYearAccountSetListener(this));
			accountDialog.show();
		} else if (v == checkoutButton) {
			if (selectedAccount == null) {
				MessageDialog msgDialog = new MessageDialog(this);
				msgDialog.setMessageResId(R.string.msgSelectCheckoutAccount);
				msgDialog.show();
			} else if (!payments.isEmpty() && closingDate.compareTo(((Payment) payments.get(0)).getPaymentDate()) <= 0) {
				// a closing comes after the newest one, as vouchers do
				Toast.makeText(this, getString(R.string.errorTime), Toast.LENGTH_LONG).show();
			} else {
				ConfirmDialog confirmDialog = new ConfirmDialog(this);
				confirmDialog.setTitle(R.string.dlgCheckoutConfirm);
				confirmDialog.setResultListener(new FiscalYearPaymentAddListener(this, confirmDialog));
				confirmDialog.show();
			}
		} else if (v == undoButton && !payments.isEmpty()) {
			ConfirmDialog confirmDialog = new ConfirmDialog(this);
			confirmDialog.setTitle(R.string.dlgUndoCheckoutConfirm);
			confirmDialog.setResultListener(new FiscalYearPaymentDeleteListener(this, confirmDialog));
			confirmDialog.show();
		}
	}
}
