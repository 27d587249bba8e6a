/*
 * Turns a tap on a category into the activity's result: if the group at this position has no
 * children, a Transaction carrying the category's name, id and parent id is returned as the
 * "tranx" extra and the activity finishes; taps on groups with children do nothing here.
 */
package com.dormevo.accounting.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dormevo.accounting.bean.Category;
import com.dormevo.accounting.bean.Transaction;

final class SelectItemClickListener implements View.OnClickListener {

    private final int position;
    private final Category item;
    final CategoryExpandableAdapter adapter;

    SelectItemClickListener(CategoryExpandableAdapter adapter, int position, Category item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    public final void onClick(View v) {
        int sz = adapter.getChildrenCount(position);
        if (sz == 0) {
            Intent intent = new Intent();
            Transaction t = new Transaction();
            t.setCategoryName(item.getName());
            t.setCategoryId(item.getId());
            t.setRootId(item.getParentId());
            intent.putExtra("tranx", t);
            adapter.activity.setResult(Activity.RESULT_OK, intent);
            adapter.activity.finish();
        }
    }
}
