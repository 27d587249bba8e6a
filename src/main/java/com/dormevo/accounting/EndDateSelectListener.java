/*
 * Takes the end date returned by a date dialog, stores it in the activity's toDate and shows it in
 * toDateView using the activity's dateFormat.
 */
package com.dormevo.accounting;

import com.dormevo.accounting.dialogs.ResultListener;
import com.dormevo.accounting.util.DateUtil;

final class EndDateSelectListener implements ResultListener {
  final ProfitLossActivity activity;

  /**
   * Instantiates a new end date select listener.
   *
   * @param activity the activity
   */
  EndDateSelectListener(ProfitLossActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResult(Object dateTo) {
    // The result must be a String date, or the cast throws.
    activity.toDate = (String) dateTo;
    activity.toDateView.setText(DateUtil.formatDate(activity.toDate, activity.dateFormat));
  }

}
