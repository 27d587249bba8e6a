/*
 * Receives the account picked on the fiscal-year screen, keeps it as the activity's selected
 * account and shows its name.
 */
package com.dormevo.accounting;

import com.dormevo.accounting.bean.Field;
import com.dormevo.accounting.dialogs.ResultListener;

final class FiscalYearAccountSetListener implements ResultListener {

    final FiscalYearManageActivity activity;

    FiscalYearAccountSetListener(FiscalYearManageActivity a) {
        activity = a;
    }

    @Override
    public final void onResult(Object obj) {
        // The result must be a Field, or the cast fails.
        activity.selectedAccount = (Field) obj;
        activity.accountValue.setText(activity.selectedAccount.getName());
    }
}
