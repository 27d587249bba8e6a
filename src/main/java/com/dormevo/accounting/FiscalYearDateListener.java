/*
 * Receives the date string picked on the fiscal-year screen, stores it in the activity's closingDate
 * field, shows it in the activity's date format and recomputes the amount.
 */
package com.dormevo.accounting;

import com.dormevo.accounting.dialogs.ResultListener;
import com.dormevo.accounting.util.DateUtil;

final class FiscalYearDateListener implements ResultListener {

    final FiscalYearManageActivity activity;

    FiscalYearDateListener(FiscalYearManageActivity a) {
        activity = a;
    }

    @Override
    public final void onResult(Object obj) {
        activity.closingDate = (String) obj;
        activity.dateValue.setText(DateUtil.formatDate(activity.closingDate, activity.dateFormat));
        activity.refreshAmount();
    }
}
