/*
 * Stores the picked end date string in endDate, which BalanceSheetDataLoader and the PDF export
 * read, and shows it on the end-date button in the activity's dateFormat pattern.
 */
package com.dormevo.accounting;

import com.dormevo.accounting.dialogs.ResultListener;
import com.dormevo.accounting.util.DateUtil;

final class BalanceSheetEndDateListener implements ResultListener {

	final BalanceSheetActivity activity;

	BalanceSheetEndDateListener(BalanceSheetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(Object obj) {
		activity.endDate = (String) obj;
		// set the determined date to the corresponding button text.
		activity.endDateButton.setText(DateUtil.formatDate(activity.endDate,
				activity.dateFormat));

	}
}
