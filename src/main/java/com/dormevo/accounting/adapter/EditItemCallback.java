package com.dormevo.accounting.adapter;

import com.dormevo.accounting.dialogs.ResultListener;
import com.dormevo.accounting.database.CategoryDao;

import java.util.Collections;
import java.util.Comparator;

final class EditItemCallback implements ResultListener {

    private final int value;
    private final CategoryDao dao;
    private final ItemOptionClickListener parent;

    EditItemCallback(
            ItemOptionClickListener parent,
            CategoryDao dao,
            int value) {
        this.parent = parent;
        this.dao = dao;
        this.value = value;
    }

    @Override
    public final void onResult(Object result) {
        dao.updateCategory(value, parent.item);
        Comparator paramComparator = new CategoryIdComparator(parent.adapter);
        Collections.sort(parent.adapter.groups, paramComparator);
        parent.adapter.notifyDataSetChanged();
    }
}
