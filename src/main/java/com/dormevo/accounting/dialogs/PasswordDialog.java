/*
 * Asks for a password twice. Both fields start with the stored "prefPassword" value, and a
 * TextWatcher compares them after every edit and shows a match or mismatch message. Confirm hands
 * the first field's text to resultListener only while the two match and leaves the dialog open.
 * Cancel dismisses it.
 */
package com.dormevo.accounting.dialogs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dormevo.accounting.R;

/**
 * custom dialog for input a password value.
 * 
 * 
 */
public final class PasswordDialog extends BaseDialog implements TextWatcher, View.OnClickListener {

	private EditText password1Field;
	private EditText password2Field;
	private Button confirmButton;
	private Button cancelButton;
	private TextView messageView;
	/**
	 * Only afterTextChanged sets this, and Confirm is ignored while it is false.
	 */
	private boolean valid;

	public PasswordDialog(Context context) {
		super(context, R.layout.dialog_add_password);

		//find the buttons and set the listeners
		confirmButton = (Button) findViewById(R.id.btnConfirm);
		cancelButton = (Button) findViewById(R.id.btnCancel);
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		//find the fields
		password1Field = (EditText) findViewById(R.id.etPwd1);
		password2Field = (EditText) findViewById(R.id.etPwd2);
		password1Field.addTextChangedListener(this);
		password2Field.addTextChangedListener(this);
		password1Field.setOnClickListener(this);
		password2Field.setOnClickListener(this);
		password1Field.setSelectAllOnFocus(true);
		password2Field.setSelectAllOnFocus(true);
		messageView = (TextView) findViewById(R.id.lbPwdMsg);

		//get current password
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String password = prefs.getString("prefPassword", "");
		//set the two fields to current password
		password1Field.setText(password);
		password2Field.setText(password);
	}

	@Override
	public void afterTextChanged(Editable s) {
		// validate the two fields, verify if they match
		if (password1Field.getText().toString().equals(password2Field.getText().toString())) {
			messageView.setText(R.string.lbPwdSuccMsg);
			valid = true;
		} else {
			messageView.setText(R.string.lbPwdFailMsg);
			valid = false;
		}
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void onClick(View v) {
		if (v == confirmButton) {
			if (valid) {
				if (resultListener != null) {
					// Saving the value and dismissing the dialog are left to the listener; neither
					// happens here.
					resultListener.onResult(password1Field.getText().toString());
				}
			}
		} else if (v == cancelButton) {
			dismiss();
		}
	}
}
