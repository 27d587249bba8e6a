/*
 * On confirmation, deletes the first payment in the fiscal-year screen's payments list by its id,
 * then refreshes the amount and closes the dialog.
 */
package com.dormevo.accounting;

import com.dormevo.accounting.bean.Payment;
import com.dormevo.accounting.dialogs.ConfirmDialog;
import com.dormevo.accounting.dialogs.ResultListener;

final class FiscalYearPaymentDeleteListener implements ResultListener {

    final FiscalYearManageActivity activity;
    final ConfirmDialog dialog;

    FiscalYearPaymentDeleteListener(FiscalYearManageActivity a, ConfirmDialog d) {
        activity = a;
        dialog = d;
    }

    @Override
    public final void onResult(Object obj) {
        // payments must hold at least one Payment; the result object passed in is not used.
        activity.paymentDao.deletePayment(((Payment) activity.payments.get(0)).getId());
        activity.refreshAmount();
        dialog.dismiss();
    }
}
