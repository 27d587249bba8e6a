package com.dormevo.accounting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dormevo.accounting.R;
import com.dormevo.accounting.bean.Transaction;

import java.math.BigDecimal;

/**
 * One debit or credit row of a voucher (layout add_transaction_item): the account, picked through
 * the CategoryPickListener, debit (type 1) or credit (type 0), the amount and a remark.
 */
public class TransactionView extends LinearLayout implements View.OnClickListener {

	private Transaction transaction;
	private CategoryPickListener categoryListener;
	private TextView accountView;
	private RadioGroup typeGroup;
	private EditText amountField;
	private EditText remarkField;

	public TransactionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		accountView = (TextView) findViewById(R.id.account);
		typeGroup = (RadioGroup) findViewById(R.id.tranxType);
		amountField = (EditText) findViewById(R.id.amount);
		remarkField = (EditText) findViewById(R.id.remark);
		accountView.setOnClickListener(this);
	}

	/**
	 * Shows the transaction in the row.
	 * 
	 * @param mode
	 *            0 editable, 1 read-only
	 */
	public void bind(Transaction tranx, int mode) {
		transaction = tranx;
		accountView.setText(tranx.getCategoryName());
		typeGroup.check(tranx.getType() == 1 ? R.id.debit : R.id.credit);
		if (tranx.getAmount() != 0) {
			amountField.setText(BigDecimal.valueOf(tranx.getAmount()).stripTrailingZeros()
					.toPlainString());
		}
		remarkField.setText(tranx.getRemark());
		boolean editable = mode == 0;
		accountView.setEnabled(editable);
		for (int i = 0; i < typeGroup.getChildCount(); i++) {
			typeGroup.getChildAt(i).setEnabled(editable);
		}
		amountField.setEnabled(editable);
		remarkField.setEnabled(editable);
	}

	public void setCategoryListener(CategoryPickListener listener) {
		categoryListener = listener;
	}

	@Override
	public void onClick(View v) {
		if (v == accountView && categoryListener != null) {
			categoryListener.onCategorySelected(((ViewGroup) getParent()).indexOfChild(this));
		}
	}

	/**
	 * A row needs an account and an amount above 0; the first missing field shows an error.
	 */
	public boolean validate() {
		String error = getContext().getString(R.string.errorEmpty);
		if (transaction.getCategoryId() == 0) {
			accountView.setError(error);
			return false;
		}
		if (getAmount() <= 0) {
			amountField.setError(error);
			amountField.requestFocus();
			return false;
		}
		return true;
	}

	/**
	 * @return the bound transaction with the type, amount and remark the row shows
	 */
	public Transaction getTransaction() {
		transaction.setType(typeGroup.getCheckedRadioButtonId() == R.id.debit ? 1 : 0);
		transaction.setAmount(getAmount());
		transaction.setRemark(remarkField.getText().toString());
		return transaction;
	}

	public Transaction getBoundTransaction() {
		return transaction;
	}

	public EditText getRemarkEditText() {
		return remarkField;
	}

	private double getAmount() {
		try {
			return Double.parseDouble(amountField.getText().toString());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
