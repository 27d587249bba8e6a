/*
 * Stores the picked date string as the profit-and-loss screen's startDate and shows it on the
 * from-date button in the activity's date format; no reload starts here.
 */
package com.dormevo.accounting;

import com.dormevo.accounting.dialogs.ResultListener;
import com.dormevo.accounting.util.DateUtil;

final class ProfitLossDateListener implements ResultListener {

    final ProfitLossActivity activity;

    ProfitLossDateListener(ProfitLossActivity a) {
        activity = a;
    }

    @Override
    public final void onResult(Object obj) {
        activity.startDate = (String) obj;
        activity.fromDateButton.setText(DateUtil.formatDate(activity.startDate, activity.dateFormat));
    }
}
