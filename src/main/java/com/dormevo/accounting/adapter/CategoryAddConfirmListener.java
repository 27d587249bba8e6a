package com.dormevo.accounting.adapter;

import java.util.Collections;

import com.dormevo.accounting.database.CategoryDao;
import com.dormevo.accounting.dialogs.DateSelectCallback;

final class CategoryAddConfirmListener
  implements DateSelectCallback
{
  final CategoryAddListener parent;
  final CategoryDao db;
  final int id;
  
  CategoryAddConfirmListener(CategoryAddListener paramCategoryAddListener, CategoryDao paramCategoryDao, int paramInt)
  {
    this.parent = paramCategoryAddListener;
    this.db = paramCategoryDao;
    this.id = paramInt;
  }
  
  @Override
  public final void onResult(Object paramObject)
  {
    this.db.updateCategory(this.id, this.parent.child);
    Collections.sort(this.parent.children, new AmountComparator(this.parent.adapter));
    this.parent.adapter.notifyDataSetChanged();
  }
}
