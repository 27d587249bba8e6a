/*
 * Applies a date picked in a dialog to the voucher being created: the raw string is kept on the
 * activity, shown on the date button in the display format, and written as the voucher's
 * transaction date.
 */
package com.dormevo.accounting;

import com.dormevo.accounting.dialogs.ResultListener;
import com.dormevo.accounting.util.DateUtil;

final class VoucherCreateDateCallback implements ResultListener {

    final VoucherCreateActivity activity;

    VoucherCreateDateCallback(VoucherCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object obj) {
        // get selected date result from DatePickerDialog
        activity.date = (String) obj;
        activity.dateButton.setText(DateUtil.formatDate(activity.date,
                activity.dateFormat));
        activity.voucher.setTranxDate(activity.date);

    }
}
