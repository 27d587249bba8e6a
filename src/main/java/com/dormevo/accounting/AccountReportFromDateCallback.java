/*
 * Takes the start date picked in a date dialog, keeps the raw string on AccountReportActivity as
 * startDate, and shows it on the from-date button in the activity's display format.
 */
package com.dormevo.accounting;

import com.dormevo.accounting.dialogs.ResultListener;
import com.dormevo.accounting.util.DateUtil;

final class AccountReportFromDateCallback implements ResultListener {

    final AccountReportActivity activity;

    AccountReportFromDateCallback(AccountReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object obj) {
        // get selected date result from DatePickerDialog
        activity.startDate = (String) obj;
        activity.fromDateButton.setText(DateUtil.formatDate(activity.startDate, activity.dateFormat));

    }
}
