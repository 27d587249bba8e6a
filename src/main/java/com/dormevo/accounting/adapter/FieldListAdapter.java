/*
 * Lists Field objects by name in field_list_item rows. A row is inflated only when no recycled
 * view is offered; otherwise the FieldViewHolder kept in the view's tag is reused. getItem returns
 * the Field at the position, and getItemId is the position itself.
 */
package com.dormevo.accounting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dormevo.accounting.R;
import com.dormevo.accounting.bean.Field;

import java.util.List;

public final class FieldListAdapter
  extends BaseAdapter
{
  private Context context;
  /**
   * Held by reference, so the count and contents are whatever the caller's list holds at each
   * call.
   */
  private List fields;
  private LayoutInflater inflater;
  
  public FieldListAdapter(Context paramContext, List paramList)
  {
    this.context = paramContext;
    this.fields = paramList;
    this.inflater = LayoutInflater.from(paramContext);
  }
  
  @Override
  public final int getCount()
  {
    return this.fields.size();
  }
  
  @Override
  public final Object getItem(int paramInt)
  {
    return this.fields.get(paramInt);
  }
  
  @Override
  public final long getItemId(int paramInt)
  {
    return paramInt;
  }
  
  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    FieldViewHolder localFieldViewHolder;
    if (paramView == null)
    {
      paramView = this.inflater.inflate(R.layout.field_list_item, null);
      localFieldViewHolder = new FieldViewHolder(this);
      localFieldViewHolder.nameView = ((TextView)paramView.findViewById(R.id.name));
      paramView.setTag(localFieldViewHolder);
    }
    else
    {
      localFieldViewHolder = (FieldViewHolder)paramView.getTag();
    }
    // Binding runs on every call, for new and recycled rows alike, so a reused row always shows
    // the name for this position.
    Field localField = (Field)getItem(paramInt);
    localFieldViewHolder.nameView.setText(localField.getName());
    return paramView;
  }
}
