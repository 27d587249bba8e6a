/*
 * Caches the name view and layout of a child row in the category expandable list, with the adapter
 * that owns it.
 */
package com.dormevo.accounting.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

final class ChildViewHolder {

    TextView name;
    LinearLayout layout;
    final CategoryExpandableAdapter adapter;

    ChildViewHolder(CategoryExpandableAdapter adapter) {
        this.adapter = adapter;
    }
}
