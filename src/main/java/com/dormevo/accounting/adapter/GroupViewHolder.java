/*
 * Caches the layout, name text and add button of a group row in the category expandable list, plus
 * the adapter that owns it.
 */
package com.dormevo.accounting.adapter;

import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

final class GroupViewHolder {

    LinearLayout layout;
    TextView name;
    ImageButton addButton;
    final CategoryExpandableAdapter adapter;

    GroupViewHolder(CategoryExpandableAdapter adapter) {
        this.adapter = adapter;
    }

}
