/*
 * Turns a list of Category objects into SectionAdapter sections, one per category, titled with the
 * category's name. The constructor stores the list before calling initialize and refresh, so the
 * list is already in place when those base-class calls run.
 */
package com.dormevo.accounting.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dormevo.accounting.bean.Category;
import com.dormevo.accounting.view.SectionAdapter;

import java.util.List;

public final class SectionedCategoryAdapter
  extends SectionAdapter
{
  private final List items;
  
  public SectionedCategoryAdapter(Context paramContext, List paramList)
  {
    super(paramContext);
    this.items = paramList;
    initialize();
    refresh();
  }
  
  @Override
  public final View getItemView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    return super.getItemView(paramInt, paramView, paramViewGroup);
  }
  
  @Override
  public final int getSectionCount()
  {
    return this.items.size();
  }
  
  @Override
  public final CharSequence getSectionTitle(int paramInt)
  {
    // An empty list gives an empty title for any index. A non-empty list gives null for an index
    // outside 0 to size minus 1, for example index 3 in a three-item list.
    if (this.items.size() == 0) {
      return "";
    }
    if ((paramInt < 0) || (paramInt >= this.items.size())) {
      return null;
    }
    return ((Category)this.items.get(paramInt)).getName();
  }
}
