/*
 * Handles a tap on a category's add button: proposes an id for a new child, opens the edit dialog
 * limited to a code range, and passes the result to AddItemCallback, which stores the child and
 * updates the tree.
 */
package com.dormevo.accounting.adapter;

import android.view.View;

import com.dormevo.accounting.bean.Category;
import com.dormevo.accounting.dialogs.EditDialog;
import com.dormevo.accounting.database.CategoryDao;

final class AddItemClickListener implements View.OnClickListener {

    final Category item;
    final CategoryExpandableAdapter adapter;

    AddItemClickListener(
            CategoryExpandableAdapter adapter,
            Category item) {
        this.adapter = adapter;
        this.item = item;
    }

    public final void onClick(View v) {
        int parentId = (int) item.getId();
        CategoryDao dao = new CategoryDao(adapter.activity, (int) item.getParentId(), adapter.companyId);
        long id = dao.getMaxSiblingId(parentId);
        // A result of 0 is treated as no child yet, so the count starts from the parent's own id:
        // parent 100 with no children gives 110, while a largest sibling of 130 gives 140.
        if (id == 0) {
            id = parentId;
        }
        id += 10;
        Category child = new Category();
        child.setId(id);
        child.setParentId(parentId);
        // range of ids allowed for a new child of this item
        int minCode = parentId + 10;
        int maxCode = parentId + 90;
        EditDialog editDialog = new EditDialog(adapter.activity, dao, child, minCode, maxCode,
                1);
        editDialog.setResultListener(new AddItemCallback(this, dao, child));
        editDialog.show();
    }
}
