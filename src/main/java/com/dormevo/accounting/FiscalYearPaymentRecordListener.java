/*
 * On confirmation, inserts a payment made from the fiscal-year screen's current amount, selected
 * account id and date, then refreshes the amount and closes the confirm dialog.
 */
package com.dormevo.accounting;

import com.dormevo.accounting.bean.Payment;
import com.dormevo.accounting.dialogs.ConfirmDialog;
import com.dormevo.accounting.dialogs.ResultListener;

final class FiscalYearPaymentRecordListener implements ResultListener {


    final FiscalYearManageActivity activity;
    final ConfirmDialog dialog;

    FiscalYearPaymentRecordListener(FiscalYearManageActivity a, ConfirmDialog d) {
        activity = a;
        dialog = d;
    }

    @Override
    public final void onResult(Object obj) {
        Payment payment = new Payment();
        payment.setAmount(activity.amount);
        // selectedAccount must already be set; the result object passed in is not used.
        payment.setCategoryId(activity.selectedAccount.getId());
        payment.setPaymentDate(activity.closingDate);
        activity.paymentDao.insertPayment(payment);
        activity.refreshAmount();
        dialog.dismiss();
    }
}
