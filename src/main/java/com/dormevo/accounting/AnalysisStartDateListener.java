/*
 * Receives the picked start date as a String, keeps it unformatted in fromDate and shows it on the
 * from-date button in the activity's dateFormat pattern; obj must be a String.
 */
package com.dormevo.accounting;

import com.dormevo.accounting.dialogs.ResultListener;
import com.dormevo.accounting.util.DateUtil;

/**
 * Applies the selected start date.
 *
 */
final class AnalysisStartDateListener implements ResultListener {

	final AnalysisActivity activity;

	AnalysisStartDateListener(AnalysisActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(Object obj) {
		activity.fromDate = (String) obj;
		activity.fromDateButton.setText(DateUtil.formatDate(
				activity.fromDate, activity.dateFormat));

	}
}
