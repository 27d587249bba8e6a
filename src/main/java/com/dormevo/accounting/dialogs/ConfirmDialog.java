/*
 * A two-button confirmation. Confirm calls resultListener.onResult(null) and leaves the dialog
 * open, so closing it is left to the listener or the back key. Cancel only dismisses.
 */
package com.dormevo.accounting.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.dormevo.accounting.R;

public final class ConfirmDialog extends BaseDialog implements View.OnClickListener {
	
	/**
	 * These initializers run after super(...) has set the layout, so findViewById can already find
	 * the buttons.
	 */
	private final Button confirmButton = (Button) findViewById(R.id.btnConfirm);
	private final Button cancelButton = (Button) findViewById(R.id.btnCancel);

	public ConfirmDialog(Context context) {
		super(context, R.layout.dialog_confirm);

		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == confirmButton) {
			if (resultListener != null) {
				resultListener.onResult(null);
			}
		} else if (v == cancelButton) {
			dismiss();
		}
	}

}
