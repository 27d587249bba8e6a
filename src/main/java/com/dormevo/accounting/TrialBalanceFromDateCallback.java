/*
 * Takes the date handed to onResult, stores it as the activity's startDate and shows it on the
 * fragment's from-date button in the activity's date format.
 */
package com.dormevo.accounting;

import com.dormevo.accounting.dialogs.ResultListener;
import com.dormevo.accounting.util.DateUtil;

final class TrialBalanceFromDateCallback implements ResultListener {

    final TrialBalanceFragment fragment;

    TrialBalanceFromDateCallback(TrialBalanceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object obj) {
        // The cast expects the result object to be a date String.
        fragment.activity.startDate = (String) obj;
        fragment.fromDateButton.setText(DateUtil.formatDate(
                fragment.activity.startDate, fragment.activity.dateFormat));
    }
}
