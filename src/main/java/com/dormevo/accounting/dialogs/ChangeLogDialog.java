/*
 * Shows HTML change notes in a transparent WebView with Rate and Cancel buttons. Rate tries to
 * open the market details page for this app's package and then records "dont_show_again" in the
 * "apprate_prefs" preferences. A click on either button dismisses the dialog.
 */
package com.dormevo.accounting.dialogs;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.dormevo.accounting.R;
import com.bugsense.trace.BugSenseHandler;

/**
 * Dialog to display changes made and ask user to rate 
 * this app on the Google Market Place
 * 
 *
 */
public final class ChangeLogDialog extends Dialog implements View.OnClickListener {

	private final Context context;
	private final Button rateButton;
	private final Button cancelButton;
	private final WebView contentView;
	private final TextView titleView;

	public ChangeLogDialog(Context context) {
		// The translucent theme gives a window with no title bar, so the layout supplies its own
		// title view.
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		this.context = context;
		// Set up the window layout
		setCancelable(true);
		setContentView(R.layout.dialog_change_log);

		titleView = (TextView) findViewById(R.id.msgTitle);
		contentView = (WebView) findViewById(R.id.msgContent);
		rateButton = (Button) findViewById(R.id.btnRate);
		cancelButton = (Button) findViewById(R.id.btnCancel);

		rateButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		// A transparent WebView background lets the dialog's own background show behind the HTML.
		contentView.setBackgroundColor(Color.TRANSPARENT);
	}
	
	public void loadContent(String text) {
		contentView.loadDataWithBaseURL(null, text, "text/html", "UTF-8", null);
	}

	public void setTitleText(String title) {
		titleView.setText(title);
	}	

	@Override
	public void onClick(View v) {
		if (v == rateButton) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
				context.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				BugSenseHandler.sendException(e);
				e.printStackTrace();
			}
			// The flag is written even when the store page could not be opened, so a failed Rate
			// still switches the prompt off.
			SharedPreferences prefs = context.getSharedPreferences("apprate_prefs", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("dont_show_again", true);
			editor.commit();
		} else if (v == cancelButton) {

		}
		dismiss();
	}

}
