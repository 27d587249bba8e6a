/*
 * Shows one message with an OK button that dismisses the dialog by default. setMessageText or
 * setMessageResId fills in the text.
 */
package com.dormevo.accounting.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dormevo.accounting.R;

/**
 * This Dialog shows information.
 * 
 */
public final class MessageDialog extends Dialog implements View.OnClickListener {

	private final TextView messageTitleView;
	private final Button okButton;

	/**
	 * 
	 * @param context
	 *            context
	 */
	public MessageDialog(Context context) {
		super(context);
		// This is called before setContentView, because window features cannot be requested
		// afterwards.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(true);
		setContentView(R.layout.dialog_message);

		// set up views
		messageTitleView = (TextView) findViewById(R.id.msgTitle);
		okButton = (Button) findViewById(R.id.btnOk);
		okButton.setOnClickListener(this);
	}

	public void setOkListener(View.OnClickListener l) {
		// This replaces the dialog's own listener, so OK no longer dismisses unless l calls
		// dismiss itself.
		okButton.setOnClickListener(l);
	}
	
	public void setMessageText(String msgText) {
		messageTitleView.setText(msgText);
	}
	
	public void setMessageResId(int stringId) {
		messageTitleView.setText(stringId);
	}
	

	@Override
	public void onClick(View v) {
		if (v == okButton) {

		}
		this.dismiss();
	}

}
