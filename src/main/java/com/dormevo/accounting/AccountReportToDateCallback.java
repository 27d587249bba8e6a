/*
 * Takes the end date picked in a date dialog, keeps the raw string on AccountReportActivity as
 * endDate, and shows it on the to-date button in the activity's display format.
 */
package com.dormevo.accounting;

import com.dormevo.accounting.dialogs.ResultListener;
import com.dormevo.accounting.util.DateUtil;

final class AccountReportToDateCallback implements ResultListener {

    final AccountReportActivity activity;

    AccountReportToDateCallback(AccountReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object obj) {
        // get selected date result from DatePickerDialog
        activity.endDate = (String) obj;
        activity.toDateButton.setText(DateUtil.formatDate(activity.endDate, activity.dateFormat));

    }
}
