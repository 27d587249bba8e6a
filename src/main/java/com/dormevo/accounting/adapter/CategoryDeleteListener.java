/*
 * Runs when deletion of a child category is requested. If the transaction DAO reports transactions
 * for that child, it shows the errorDeleteChild message and stops. Otherwise it deletes the
 * category through a CategoryDao built from the group's parent ID and the company ID.
 */
package com.dormevo.accounting.adapter;

import com.dormevo.accounting.R;
import com.dormevo.accounting.database.CategoryDao;
import com.dormevo.accounting.dialogs.MessageDialog;
import com.dormevo.accounting.dialogs.OnDeleteListener;

final class CategoryDeleteListener
  implements OnDeleteListener
{
  final CategoryEditListener parent;
  
  CategoryDeleteListener(CategoryEditListener paramCategoryEditListener)
  {
    this.parent = paramCategoryEditListener;
  }
  
  @Override
  public final void onDelete()
  {
    if (this.parent.adapter.transactionDao.hasTransactions(this.parent.child.getId()))
    {
      MessageDialog localMessageDialog = new MessageDialog(this.parent.adapter.activity);
      localMessageDialog.setMessageResId(R.string.errorDeleteChild);
      localMessageDialog.show();
      return;
    }
    new CategoryDao(this.parent.adapter.activity, (int)this.parent.group.getParentId(), this.parent.adapter.companyId).deleteCategory(this.parent.child.getId());
    // The child is removed from the in-memory children list before notifyDataSetChanged, so the
    // list on screen matches the database without a reload.
    this.parent.children.remove(this.parent.child);
    this.parent.adapter.notifyDataSetChanged();
  }
}
