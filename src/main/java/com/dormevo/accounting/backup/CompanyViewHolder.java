/*
 * Holds one company row's three TextViews, so a recycled row needs no fresh view lookups.
 */
package com.dormevo.accounting.backup;

import android.widget.TextView;

final class CompanyViewHolder {
    final CompanyListAdapter adapter;
    TextView nameView, addressView, telView;

    CompanyViewHolder(CompanyListAdapter adapter) {
        this.adapter = adapter;
    }
}
