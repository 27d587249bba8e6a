/*
 * Shows help HTML in a transparent WebView under a custom title. The constructor drops the window
 * title and inflates dialog_help, the setTitle overrides write into dlgTitle, and clicking OK
 * dismisses. Callers fill the content with loadHelpText.
 */
package com.dormevo.accounting.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.dormevo.accounting.R;

/**
 * This Dialog shows the help information.
 * 
 */
public final class HelpDialog extends Dialog implements View.OnClickListener {

	private WebView webView;
	public TextView titleView;
	private Button okButton;
	public Context context;

	/**
	 * 
	 * @param context
	 *            context
	 */
	public HelpDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(true);
		setContentView(R.layout.dialog_help);

		this.context = context;

		// set up views
		webView = (WebView) findViewById(R.id.msgContent);
		webView.setBackgroundColor(Color.TRANSPARENT);
		titleView = (TextView) findViewById(R.id.dlgTitle);
		okButton = (Button) findViewById(R.id.btnOk);
		okButton.setOnClickListener(this);
	}

	/**
	 * Load help text
	 * @param text
	 */
	public void loadHelpText(String text) {
		// loadData expects URL-encoded content, so the text is encoded first and characters such
		// as '#' or '%' are not read as URL syntax.
		webView.loadData(Uri.encode(text), "text/html", "UTF-8");
	}
	

	@Override
	public void onClick(View v) {
		if (v == okButton) {

		}
		this.dismiss();
	}

	@Override
	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	@Override
	public void setTitle(int titleId) {
		titleView.setText(titleId);
	}
}
