/*
 * Feeds an ExpandableListView with Category groups, each holding its children in getChildren().
 * Group and child rows show the name followed by the ID in parentheses, and they reuse recycled
 * views through GroupViewHolder and ChildViewHolder tags. pageMode decides which click listeners
 * are attached: mode 4 gets the selection listeners, any other mode gets the edit and option
 * listeners. Every group row also gets an add-button listener. activity, companyId and
 * transactionDao are read directly by the listeners built here.
 */
package com.dormevo.accounting.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevo.accounting.R;
import com.dormevo.accounting.bean.Category;
import com.dormevo.accounting.database.TransactionDao;

import java.util.List;

public final class CategoryExpandableAdapter
  extends BaseExpandableListAdapter
{
  public Activity activity;
  /**
   * Group categories. Each group's getChildren() list is the child data itself, so
   * getChildrenCount and getChild read it directly and changes to it show on the next redraw.
   */
  List groups;
  protected int companyId;
  TransactionDao transactionDao;
  LayoutInflater inflater;
  /**
   * Mode value supplied by the caller; the only value tested here is 4.
   */
  private int pageMode;
  
  public CategoryExpandableAdapter(Activity paramActivity, int paramInt1, List paramList, int paramInt2)
  {
    this.activity = paramActivity;
    this.groups = paramList;
    this.companyId = paramInt2;
    this.transactionDao = new TransactionDao(paramActivity, paramInt2);
    this.inflater = LayoutInflater.from(paramActivity);
    this.pageMode = paramInt1;
  }
  
  @Override
  public final Object getChild(int paramInt1, int paramInt2)
  {
    return ((Category)this.groups.get(paramInt1)).getChildren().get(paramInt2);
  }
  
  /**
   * Child and group IDs are plain positions, which do not stay with a category when the lists
   * change; hasStableIds returns false to match.
   */
  @Override
  public final long getChildId(int paramInt1, int paramInt2)
  {
    return paramInt2;
  }
  
  @Override
  public final View getChildView(int paramInt1, int paramInt2, boolean paramBoolean, View paramView, ViewGroup paramViewGroup)
  {
    ChildViewHolder localChildViewHolder;
    if (paramView == null)
    {
      paramView = this.inflater.inflate(R.layout.list_gallery_category_item, null);
      localChildViewHolder = new ChildViewHolder(this);
      localChildViewHolder.name = ((TextView)paramView.findViewById(R.id.subCategory));
      localChildViewHolder.layout = ((LinearLayout)paramView.findViewById(R.id.itemCategory));
      paramView.setTag(localChildViewHolder);
    }
    else
    {
      localChildViewHolder = (ChildViewHolder)paramView.getTag();
    }
    Category child = (Category)getChild(paramInt1, paramInt2);
    // The label is the name plus the ID in parentheses, for example a child named Rent with ID 12
    // shows as Rent(12).
    localChildViewHolder.name.setText(child.getName() + "(" + child.getId() + ")");
    Category group = (Category)this.groups.get(paramInt1);
    // The group's own children list is handed to the edit listener, so the delete path can remove
    // from the same list this adapter reads.
    List localList = group.getChildren();
    // page mode 4 picks a category and returns it; otherwise the child can be edited
    if (this.pageMode == 4) {
      // Listeners are replaced on every bind, not only on inflate, because a recycled row may now
      // stand for a different category.
      localChildViewHolder.layout.setOnClickListener(new CategoryItemSelectListener(this, child, group));
    } else {
      localChildViewHolder.layout.setOnClickListener(new CategoryEditListener(this, child, group, localList));
    }
    return paramView;
  }
  
  @Override
  public final int getChildrenCount(int paramInt)
  {
    return ((Category)this.groups.get(paramInt)).getChildren().size();
  }
  
  @Override
  public final Object getGroup(int paramInt)
  {
    return this.groups.get(paramInt);
  }
  
  @Override
  public final int getGroupCount()
  {
    return this.groups.size();
  }
  
  @Override
  public final long getGroupId(int paramInt)
  {
    return paramInt;
  }
  
  @Override
  public final View getGroupView(int paramInt, boolean paramBoolean, View paramView, ViewGroup paramViewGroup)
  {
    GroupViewHolder localGroupViewHolder;
    if (paramView == null)
    {
      paramView = this.inflater.inflate(R.layout.list_gallery_category_group, null);
      localGroupViewHolder = new GroupViewHolder(this);
      localGroupViewHolder.name = ((TextView)paramView.findViewById(R.id.category));
      localGroupViewHolder.addButton = ((ImageButton)paramView.findViewById(R.id.btnAddCategory));
      localGroupViewHolder.layout = ((LinearLayout)paramView.findViewById(R.id.groupCategory));
      paramView.setTag(localGroupViewHolder);
    }
    else
    {
      localGroupViewHolder = (GroupViewHolder)paramView.getTag();
    }
    Category localCategory = (Category)this.groups.get(paramInt);
    localGroupViewHolder.name.setText(localCategory.getName() + "(" + localCategory.getId() + ")");
    // The add button is wired on every group row, whatever the page mode.
    localGroupViewHolder.addButton.setOnClickListener(new AddItemClickListener(this, localCategory));
    if (this.pageMode == 4) {
      localGroupViewHolder.layout.setOnClickListener(new SelectItemClickListener(this, paramInt, localCategory));
    } else {
      localGroupViewHolder.layout.setOnClickListener(new ItemOptionClickListener(this, localCategory));
    }
    return paramView;
  }
  
  @Override
  public final boolean hasStableIds()
  {
    return false;
  }
  
  @Override
  public final boolean isChildSelectable(int paramInt1, int paramInt2)
  {
    // Returning true lets the list treat child rows as selectable.
    return true;
  }
}
