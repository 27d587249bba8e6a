/*
 * After the edit dialog returns, writes the edited item back under its previous id, re-sorts the
 * adapter's groups and refreshes the list.
 */
package com.dormevo.accounting.adapter;

import com.dormevo.accounting.dialogs.ResultListener;
import com.dormevo.accounting.database.CategoryDao;

import java.util.Collections;

final class EditItemCallback implements ResultListener {

    private final int oldId;
    private final CategoryDao dao;
    private final ItemOptionClickListener parent;

    EditItemCallback(
            ItemOptionClickListener parent,
            CategoryDao dao,
            int oldId) {
        this.parent = parent;
        this.dao = dao;
        this.oldId = oldId;
    }

    @Override
    public final void onResult(Object result) {
        // The old id is passed because the dialog may change the item's id, so the stored row is
        // found by the value captured before editing.
        dao.updateCategory(oldId, parent.item);
        Collections.sort(parent.adapter.groups, new CategoryIdComparator(parent.adapter));
        parent.adapter.notifyDataSetChanged();
    }
}
