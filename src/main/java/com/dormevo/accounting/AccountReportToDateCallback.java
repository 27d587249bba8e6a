package com.dormevo.accounting;

import com.dormevo.accounting.dialog.OnConfirmListener;
import com.dormevo.accounting.util.DateUtil;

final class AccountReportToDateCallback implements OnConfirmListener {

    final AccountReportActivity activity;

    AccountReportToDateCallback(AccountReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueSelected(Object obj) {
        // get selected date result from DatePickerDialog
        activity.toDate = (String) obj;
        activity.toDateButton.setText(DateUtil.formatDate(activity.toDate, activity.dateFormat));

    }
}
