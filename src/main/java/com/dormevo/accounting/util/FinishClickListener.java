/*
 * Click listener that finishes the Activity it was built with whenever the view it is attached to
 * is clicked.
 */
package com.dormevo.accounting.util;

import android.app.Activity;
import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	
	final Activity activity;
	
	FinishClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
