package com.dormevo.accounting;

import com.dormevo.accounting.dialog.OnConfirmListener;
import com.dormevo.accounting.util.DateUtil;

final class VoucherListToDateCallback implements OnConfirmListener {

    final VoucherListActivity activity;

    VoucherListToDateCallback(VoucherListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueSelected(Object obj) {
        // get selected date result from DatePickerDialog
        activity.toDate = (String) obj;
        activity.toDateButton.setText(DateUtil.formatDate(activity.toDate,
                activity.dateFormat));
    }
}
