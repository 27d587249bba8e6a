package com.dormevo.accounting.dialogs;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dormevo.accounting.R;
import com.dormevo.product.library.bean.Currency;

/**
 * custom dialog for configure and change currency
 * 
 *
 */
public final class CurrencyEditDialog extends BaseDialog implements View.OnClickListener {
	private final int mode;

	private Button saveButton;

	private Button cancelButton;

	private EditText codeField;
	
	private EditText signField;

	private EditText descField;

	private Button deleteButton;

	private CurrencyAddListener addListener;

	private CurrencyEditListener editListener;

	private Currency currency;

	private CurrencyDeleteListener currencyDeleteListener;

	/**
	 * constructor for this dialog
	 * @param context
	 *            context
	 * @param c
	 *            currency to edit, or null to add a new one
	 * @param m
	 *            mode, 2 when editing
	 */
	public CurrencyEditDialog(Context context, Currency c, int m) {
		super(context, R.layout.dialog_currency_edit);
		mode = m;
		currency = c;
		//find the button and add listener
		saveButton = (Button) findViewById(R.id.btnSave);
		saveButton.setOnClickListener(this);
		deleteButton = (Button) findViewById(R.id.btnDelete);
		deleteButton.setOnClickListener(this);
		cancelButton = (Button) findViewById(R.id.btnCancel);
		cancelButton.setOnClickListener(this);

		//find the fields to be used in the dialog
		codeField = (EditText) findViewById(R.id.valCurrencyCode);
		codeField.setOnClickListener(this);
		signField = (EditText) findViewById(R.id.valCurrencySign);
		signField.setOnClickListener(this);
		descField = (EditText) findViewById(R.id.valCurrencyDesc);
		descField.setOnClickListener(this);
		codeField.setSelectAllOnFocus(true);
		signField.setSelectAllOnFocus(true);
		descField.setSelectAllOnFocus(true);

		// display delete button only when editing currency
		if (2 == mode) {
			deleteButton.setVisibility(View.VISIBLE);
		}
		
		// set current values
		if (currency != null) {
			codeField.setText(currency.getCode());
			signField.setText(currency.getSign());
			descField.setText(currency.getDescription());
		} else {
			currency = new Currency();
		}

	}

	/**
	 * Validate user input fields
	 * 
	 * @return true if valid, otherwise false
	 */
	private boolean validateInput() {
		boolean valid = false;
		if (TextUtils.isEmpty(codeField.getText())) {
			codeField.setError(resources.getString(R.string.errorEmpty));
		} else if (TextUtils.isEmpty(signField.getText())) {
			signField.setError(resources.getString(R.string.errorEmpty));
		} else if (TextUtils.isEmpty(descField.getText())) {
			descField.setError(resources.getString(R.string.errorEmpty));
		} else {
			valid = true;
		}
		return valid;
	}

	@Override
	public void onClick(View v) {
		if (v == saveButton) {
			// a refused input leaves the currency as it was, so that Cancel changes nothing
			if (!validateInput()) {
				return;
			}
			// store user input value
			currency.setCode(codeField.getText().toString());
			currency.setSign(signField.getText().toString());
			currency.setDescription(descField.getText().toString());
			
			if (2 == mode) {
				if (editListener != null) {
					editListener.onCurrencyEdit(currency);
				}
			} else {
				if (addListener != null) {
					addListener.onCurrencyAdd(currency);
				}
			}
			dismiss();
		} else if (v == deleteButton) {
			if (currencyDeleteListener != null) {
				currencyDeleteListener.onCurrencyDelete();
			}
			dismiss();
		} else if (v == cancelButton) {
			dismiss();
		} else if (v == codeField) {
			codeField.selectAll();
		} else if (v == signField) {
			signField.selectAll();
		} else if (v == descField) {
			descField.selectAll();
		}
	}
	
	/**
	 * Adds currency delete button listener
	 * 
	 * @param listener
	 *            delete button clicked listener
	 */
	public void setCurrencyDeleteListener(CurrencyDeleteListener listener) {
		this.currencyDeleteListener = listener;
	}
	
	/**
	 * Adds currency add button listener
	 * 
	 * @param listener
	 *            add button clicked listener
	 */
	public void setAddListener(CurrencyAddListener listener) {
		addListener = listener;
	}

	/**
	 * Adds currency edit button listener
	 * 
	 * @param listener
	 *            edit ok button clicked listener
	 */
	public void setEditListener(CurrencyEditListener listener) {
		editListener = listener;
	}

}
