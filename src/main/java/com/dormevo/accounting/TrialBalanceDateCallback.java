package com.dormevo.accounting;

import com.dormevo.accounting.dialogs.DateSelectCallback;
import com.dormevo.accounting.util.DateUtil;

final class TrialBalanceDateCallback implements DateSelectCallback {

    final TrialBalanceFragment fragment;

    TrialBalanceDateCallback(TrialBalanceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object obj) {
        fragment.activity.endDate = (String) obj;
        fragment.toDateButton.setText(DateUtil.formatDate(
                fragment.activity.endDate, fragment.activity.dateFormat));

    }
}
