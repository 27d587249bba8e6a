/*
 * When the add dialog reports a result, saves the prepared child category, appends it to the
 * parent item's children, re-sorts them and redraws the list; the dao and child come from
 * AddItemClickListener.
 */
package com.dormevo.accounting.adapter;

import com.dormevo.accounting.bean.Category;
import com.dormevo.accounting.dialogs.ResultListener;
import com.dormevo.accounting.database.CategoryDao;

import java.util.Collections;

final class AddItemCallback implements ResultListener {

    private final Category item;
    private final CategoryDao dao;
    private final AddItemClickListener parent;

    AddItemCallback(
            AddItemClickListener parent,
            CategoryDao dao,
            Category item) {
        this.parent = parent;
        this.dao = dao;
        this.item = item;
    }

    @Override
    public final void onResult(Object result) {
        dao.addCategory(item);
        parent.item.getChildren().add(item);
        // Sorting after the append places the new child in id order among its siblings before the
        // adapter redraws.
        Collections.sort(parent.item.getChildren(), new CategoryIdComparator(parent.adapter));
        parent.adapter.notifyDataSetChanged();
    }
}
