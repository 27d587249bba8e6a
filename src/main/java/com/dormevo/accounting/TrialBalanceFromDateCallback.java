package com.dormevo.accounting;

import com.dormevo.accounting.dialogs.DateSelectCallback;
import com.dormevo.accounting.util.DateUtil;

final class TrialBalanceFromDateCallback implements DateSelectCallback {

    final TrialBalanceFragment fragment;

    TrialBalanceFromDateCallback(TrialBalanceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object obj) {
        fragment.activity.startDate = (String) obj;
        fragment.fromDateButton.setText(DateUtil.formatDate(
                fragment.activity.startDate, fragment.activity.dateFormat));
    }
}
