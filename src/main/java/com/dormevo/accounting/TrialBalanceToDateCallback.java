/*
 * Takes the date handed to onResult, stores it as the activity's endDate and shows it on the
 * fragment's to-date button in the activity's date format.
 */
package com.dormevo.accounting;

import com.dormevo.accounting.dialogs.ResultListener;
import com.dormevo.accounting.util.DateUtil;

final class TrialBalanceToDateCallback implements ResultListener {

    final TrialBalanceFragment fragment;

    TrialBalanceToDateCallback(TrialBalanceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object obj) {
        // The cast expects the result object to be a date String.
        fragment.activity.endDate = (String) obj;
        fragment.toDateButton.setText(DateUtil.formatDate(
                fragment.activity.endDate, fragment.activity.dateFormat));

    }
}
