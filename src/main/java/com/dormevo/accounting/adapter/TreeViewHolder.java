/*
 * Caches the category and amount text views of one tree row.
 */
package com.dormevo.accounting.adapter;

import android.widget.TextView;

final class TreeViewHolder {

    TextView category;
    TextView amount;
    final TreeListAdapter adapter;

    TreeViewHolder(TreeListAdapter adapter) {
        this.adapter = adapter;
    }

}
