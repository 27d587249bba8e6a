/*
 * Opens the edit dialog for one child category when its row is clicked. It builds a CategoryDao
 * for the group's parent root, wires a confirm listener that saves, and a delete listener, both
 * tied back to this listener's adapter, child and sibling list.
 */
package com.dormevo.accounting.adapter;

import android.view.View;

import com.dormevo.accounting.bean.Category;
import com.dormevo.accounting.database.CategoryDao;
import com.dormevo.accounting.dialogs.EditDialog;

import java.util.List;

final class CategoryEditListener
  implements View.OnClickListener
{
  final CategoryExpandableAdapter adapter;
  final Category child;
  final Category group;
  final List children;
  
  CategoryEditListener(CategoryExpandableAdapter paramCategoryExpandableAdapter, Category paramCategory1, Category paramCategory2, List paramList)
  {
    this.adapter = paramCategoryExpandableAdapter;
    this.child = paramCategory1;
    this.group = paramCategory2;
    this.children = paramList;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    // Ids are narrowed from long to int for the dialog and the confirm listener.
    int parentId = (int)this.child.getParentId();
    int id = (int)this.child.getId();
    final CategoryDao localCategoryDao = new CategoryDao(this.adapter.activity, (int)this.group.getParentId(), this.adapter.companyId);
    // The dialog gets the child's parentId plus 10 and plus 90; for parentId 4100 these are 4110
    // and 4190.
    EditDialog localEditDialog = new EditDialog(this.adapter.activity, localCategoryDao, this.child, parentId + 10, parentId + 90, 2);
    localEditDialog.setResultListener(new CategoryEditConfirmListener(this, localCategoryDao, id));
    localEditDialog.setDeleteListener(new CategoryDeleteListener(this));
    localEditDialog.show();
  }
}
