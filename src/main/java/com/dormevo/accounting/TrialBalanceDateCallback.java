package com.dormevo.accounting;

import com.dormevo.accounting.dialog.OnConfirmListener;
import com.dormevo.accounting.util.DateUtil;

final class TrialBalanceDateCallback implements OnConfirmListener {

    final TrialBalanceFragment fragment;

    TrialBalanceDateCallback(TrialBalanceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValueSelected(Object obj) {
        fragment.activity.endDate = (String) obj;
        fragment.toDateButton.setText(DateUtil.formatDate(
                fragment.activity.endDate, fragment.activity.dateFormat));

    }
}
