/*
 * Takes the start date picked in a date dialog, keeps the raw string on VoucherListActivity as
 * fromDate, and shows it on the from-date button in the activity's display format.
 */
package com.dormevo.accounting;

import com.dormevo.accounting.dialogs.ResultListener;
import com.dormevo.accounting.util.DateUtil;

final class VoucherListFromDateCallback implements ResultListener {

    final VoucherListActivity activity;

    VoucherListFromDateCallback(VoucherListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object obj) {
        // get selected date result from DatePickerDialog
        activity.fromDate = (String) obj;
        activity.fromDateButton.setText(DateUtil.formatDate(activity.fromDate,
                activity.dateFormat));
    }
}
