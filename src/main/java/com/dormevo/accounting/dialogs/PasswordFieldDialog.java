package com.dormevo.accounting.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dormevo.accounting.R;

/**
 * This is a customized dialog for entering a password value.
 * 
 * 
 */
public final class PasswordFieldDialog extends BaseDialog implements View.OnClickListener {

	private final Button confirmButton;
	private final Button cancelButton;
	private final EditText valueField;
	private CancelListener cancelListener;

	public PasswordFieldDialog(Context context) {
		super(context, R.layout.dialog_password_field);

		//prevent the dialog from being cancelled
		setCancelable(false);

		//find confirm button
		confirmButton = (Button) findViewById(R.id.btnConfirm);
		//find value field
		valueField = (EditText) findViewById(R.id.fieldValue);
		//find cancel button
		cancelButton = (Button) findViewById(R.id.btnCancel);

		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == confirmButton) {
			if (resultListener != null) {
				resultListener.onResult(valueField.getText().toString());
			}
		} else if (v == cancelButton) {
			if (cancelListener != null) {
				cancelListener.onCancel();
			}
			dismiss();
		}
	}

	/**
	 * SetCancelListener
	 * @param cancelListener
	 */
	public void setCancelListener(CancelListener cancelListener) {
		this.cancelListener = cancelListener;
	}
}
