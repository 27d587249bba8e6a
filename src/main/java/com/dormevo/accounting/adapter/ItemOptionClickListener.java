/*
 * Opens the edit dialog for an existing category when its options control is tapped, wiring
 * EditItemCallback to save changes and DeleteItemCallback to remove it.
 */
package com.dormevo.accounting.adapter;

import android.view.View;

import com.dormevo.accounting.bean.Category;
import com.dormevo.accounting.dialogs.EditDialog;
import com.dormevo.accounting.database.CategoryDao;

final class ItemOptionClickListener implements View.OnClickListener {

    final Category item;
    final CategoryExpandableAdapter adapter;

    ItemOptionClickListener(CategoryExpandableAdapter adapter, Category item) {
        this.adapter = adapter;
        this.item = item;
    }

    public final void onClick(View v) {
        int rootId = (int) item.getParentId();
        // Captured before the dialog opens so the save step can still find the stored row if the
        // id is edited.
        int id = (int) item.getId();
        CategoryDao dao = new CategoryDao(adapter.activity, rootId, adapter.companyId);
        // range of ids allowed for this item under its parent
        int minCode = rootId + 100;
        int maxCode = rootId + 900;
        EditDialog editDialog = new EditDialog(adapter.activity, dao, item, minCode, maxCode,
                2);
        editDialog.setResultListener(new EditItemCallback(this, dao, id));
        editDialog.setDeleteListener(new DeleteItemCallback(this));
        editDialog.show();
    }
}
