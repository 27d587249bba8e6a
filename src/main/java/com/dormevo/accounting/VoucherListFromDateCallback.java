package com.dormevo.accounting;

import com.dormevo.accounting.dialog.OnConfirmListener;
import com.dormevo.accounting.util.DateUtil;

final class VoucherListFromDateCallback implements OnConfirmListener {

    final VoucherListActivity activity;

    VoucherListFromDateCallback(VoucherListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueSelected(Object obj) {
        // get selected date result from DatePickerDialog
        activity.fromDate = (String) obj;
        activity.fromDateButton.setText(DateUtil.formatDate(activity.fromDate,
                activity.dateFormat));
    }
}
