/*
 * Runs when a category edit is confirmed: it writes the edited category to the database, re-sorts
 * the sibling list it came from by id and has the adapter redraw.
 */
package com.dormevo.accounting.adapter;

import java.util.Collections;

import com.dormevo.accounting.database.CategoryDao;
import com.dormevo.accounting.dialogs.ResultListener;

final class CategoryEditConfirmListener
  implements ResultListener
{
  final CategoryEditListener parent;
  final CategoryDao db;
  final int id;
  
  CategoryEditConfirmListener(CategoryEditListener paramCategoryEditListener, CategoryDao paramCategoryDao, int paramInt)
  {
    this.parent = paramCategoryEditListener;
    this.db = paramCategoryDao;
    this.id = paramInt;
  }
  
  @Override
  public final void onResult(Object paramObject)
  {
    // Saves under the id captured when the dialog opened, not the child's current id, so the
    // original row is the one updated.
    this.db.updateCategory(this.id, this.parent.child);
    // Re-sorting keeps the shown list in id order after the edit.
    Collections.sort(this.parent.children, new CategoryIdComparator(this.parent.adapter));
    this.parent.adapter.notifyDataSetChanged();
  }
}
