/*
 * Spinner adapter over a fixed String array. getView builds the closed spinner: it inflates
 * spinner_item_selected fresh on every call and shows a title string resource together with the
 * chosen item. getDropDownView builds the open list from spinner_item rows recycled through a
 * SpinnerViewHolder tag. The count comes from the array length and each ID is the position.
 */
package com.dormevo.accounting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dormevo.accounting.R;

public final class SpinnerItemAdapter
  extends ArrayAdapter
{
  private final Context context;
  private final String[] items;
  /**
   * String resource ID passed to setText, so the title shows the resource's text rather than a
   * number.
   */
  private final int titleResId;
  private final LayoutInflater inflater;
  
  public SpinnerItemAdapter(Context paramContext, String[] paramArrayOfString, int paramInt)
  {
    super(paramContext, R.id.tvItem, paramArrayOfString);
    this.context = paramContext;
    this.items = paramArrayOfString;
    this.titleResId = paramInt;
    this.inflater = LayoutInflater.from(paramContext);
  }
  
  @Override
  public final int getCount()
  {
    return this.items.length;
  }
  
  @Override
  public final Object getItem(int paramInt)
  {
    return null;
  }
  
  @Override
  public final long getItemId(int paramInt)
  {
    return paramInt;
  }
  
  @Override
  public final View getDropDownView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    SpinnerViewHolder localSpinnerViewHolder;
    if (paramView == null)
    {
      localSpinnerViewHolder = new SpinnerViewHolder(this);
      paramView = this.inflater.inflate(R.layout.spinner_item, null);
      localSpinnerViewHolder.itemView = ((TextView)paramView.findViewById(R.id.tvItem));
      paramView.setTag(localSpinnerViewHolder);
    }
    else
    {
      localSpinnerViewHolder = (SpinnerViewHolder)paramView.getTag();
    }
    // Items are indexed directly in the array, so a position outside it throws
    // ArrayIndexOutOfBoundsException.
    localSpinnerViewHolder.itemView.setText(this.items[paramInt]);
    return paramView;
  }
  
  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    // convertView is ignored and a new view is built each time, so the title and item are always
    // set on a fresh layout.
    SpinnerViewHolder localSpinnerViewHolder = new SpinnerViewHolder(this);
    View localView = this.inflater.inflate(R.layout.spinner_item_selected, null);
    localSpinnerViewHolder.itemView = ((TextView)localView.findViewById(R.id.tvItem));
    localSpinnerViewHolder.titleView = ((TextView)localView.findViewById(R.id.tvTitle));
    localView.setTag(localSpinnerViewHolder);
    localSpinnerViewHolder.titleView.setText(this.titleResId);
    localSpinnerViewHolder.itemView.setText(this.items[paramInt]);
    return localView;
  }
}
