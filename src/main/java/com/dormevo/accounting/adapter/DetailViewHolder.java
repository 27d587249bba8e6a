/*
 * Holds the account name and amount views of one fiscal-year detail row for reuse.
 */
package com.dormevo.accounting.adapter;

import android.widget.TextView;

final class DetailViewHolder {

    TextView accounts;
    TextView amount;
    final FiscalYearDetailAdapter adapter;

    DetailViewHolder(FiscalYearDetailAdapter adapter) {
        this.adapter = adapter;
    }

}
