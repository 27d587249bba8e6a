/*
 * Caches the amount and date text views of one payment row.
 */
package com.dormevo.accounting.adapter;

import android.widget.TextView;

final class PaymentViewHolder {

    TextView amount;
    TextView date;
    final PaymentAdapter adapter;

    PaymentViewHolder(PaymentAdapter adapter) {
        this.adapter = adapter;
    }

}
