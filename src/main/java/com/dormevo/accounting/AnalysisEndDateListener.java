/*
 * Receives the picked end date as a String, stores it unformatted in toDate and shows it on the
 * to-date button in the activity's dateFormat pattern; obj must be a String.
 */
package com.dormevo.accounting;

import com.dormevo.accounting.dialogs.ResultListener;
import com.dormevo.accounting.util.DateUtil;

final class AnalysisEndDateListener implements ResultListener {

	final AnalysisActivity activity;

	AnalysisEndDateListener(AnalysisActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(Object obj) {
		activity.toDate = (String) obj;
		activity.toDateButton.setText(DateUtil.formatDate(
				activity.toDate, activity.dateFormat));

	}
}
