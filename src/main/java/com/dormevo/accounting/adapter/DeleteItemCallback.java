/*
 * Runs when the edit dialog confirms a delete: the category is removed from the database and from
 * the adapter's group list only if it has no children and no transactions; otherwise a message
 * dialog explains why it stays.
 */
package com.dormevo.accounting.adapter;

import com.dormevo.accounting.R;
import com.dormevo.accounting.dialogs.MessageDialog;
import com.dormevo.accounting.dialogs.OnDeleteListener;
import com.dormevo.accounting.database.CategoryDao;

final class DeleteItemCallback implements OnDeleteListener {

    private final ItemOptionClickListener parent;

    DeleteItemCallback(ItemOptionClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onDelete() {
        if (parent.item.getChildren().isEmpty()) {
            // Checked before deleting, so a category that transactions still refer to is refused
            // with an error rather than removed.
            if (parent.adapter.transactionDao.hasTransactions(parent.item.getId())) {
                MessageDialog messageDialog = new MessageDialog(parent.adapter.activity);
                messageDialog.setMessageResId(R.string.errorDeleteChild);
                messageDialog.show();
            } else {
                // The dao is scoped to the item's parent id, the same scope the edit dialog used.
                int rootId = (int) parent.item.getParentId();
                CategoryDao dao = new CategoryDao(parent.adapter.activity, rootId,
                        parent.adapter.companyId);
                long id = parent.item.getId();
                dao.deleteCategory(id);
                parent.adapter.groups.remove(parent.item);
                parent.adapter.notifyDataSetChanged();
            }
        } else {
            MessageDialog messageDialog = new MessageDialog(parent.adapter.activity);
            messageDialog.setMessageResId(R.string.errorDeleteParent);
            messageDialog.show();
        }
    }
}
