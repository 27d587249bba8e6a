/*
 * Takes the end date picked in a date dialog, keeps the raw string on VoucherListActivity as
 * toDate, and shows it on the to-date button in the activity's display format.
 */
package com.dormevo.accounting;

import com.dormevo.accounting.dialogs.ResultListener;
import com.dormevo.accounting.util.DateUtil;

final class VoucherListToDateCallback implements ResultListener {

    final VoucherListActivity activity;

    VoucherListToDateCallback(VoucherListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object obj) {
        // get selected date result from DatePickerDialog
        activity.toDate = (String) obj;
        activity.toDateButton.setText(DateUtil.formatDate(activity.toDate,
                activity.dateFormat));
    }
}
