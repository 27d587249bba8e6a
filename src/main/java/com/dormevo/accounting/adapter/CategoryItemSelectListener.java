/*
 * Handles a tap on a child row in selection mode. It puts the tapped child's name and ID, plus the
 * group's parent ID as the root ID, into a new Transaction stored in the result Intent under the
 * key tranx. It then sets RESULT_OK and finishes the activity, so the calling activity receives
 * the choice as its result.
 */
package com.dormevo.accounting.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dormevo.accounting.bean.Category;
import com.dormevo.accounting.bean.Transaction;

final class CategoryItemSelectListener
  implements View.OnClickListener
{
  final CategoryExpandableAdapter adapter;
  final Category child;
  final Category group;
  
  CategoryItemSelectListener(CategoryExpandableAdapter paramCategoryExpandableAdapter, Category paramCategory1, Category paramCategory2)
  {
    this.adapter = paramCategoryExpandableAdapter;
    this.child = paramCategory1;
    this.group = paramCategory2;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    Intent localIntent = new Intent();
    Transaction localTransaction = new Transaction();
    localTransaction.setCategoryName(this.child.getName());
    localTransaction.setCategoryId(this.child.getId());
    localTransaction.setRootId(this.group.getParentId());
    localIntent.putExtra("tranx", localTransaction);
    this.adapter.activity.setResult(Activity.RESULT_OK, localIntent);
    this.adapter.activity.finish();
  }
}
