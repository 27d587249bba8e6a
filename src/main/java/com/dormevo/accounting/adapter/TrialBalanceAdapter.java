/*
 * Lists Sheet entries for a trial balance. Each row shows the category name and an amount
 * formatted with the currency sign read once from SettingsPrefs at construction. A row is inflated
 * from activity_trial_balance_item when no recycled view is offered and reuses a
 * TrialBalanceViewHolder tag otherwise. The amount is green for type 1 and red for any other type.
 */
package com.dormevo.accounting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dormevo.accounting.R;
import com.dormevo.accounting.bean.Sheet;
import com.dormevo.accounting.util.SettingsPrefs;
import com.dormevo.product.library.util.FormatUtil;

import java.util.List;

public final class TrialBalanceAdapter
  extends BaseAdapter
{
  private LayoutInflater inflater;
  private Context context;
  private List items;
  private String currencySign;
  
  /**
   * This constructor leaves context, items and currencySign null, so getCount and getView depend
   * on the two-argument constructor.
   */
  public TrialBalanceAdapter() {}
  
  public TrialBalanceAdapter(Context paramContext, List paramList)
  {
    this.context = paramContext;
    this.items = paramList;
    this.currencySign = new SettingsPrefs(paramContext).getCurrencySign();
  }
  
  @Override
  public final int getCount()
  {
    return this.items.size();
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
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    Sheet localSheet = (Sheet)this.items.get(paramInt);
    TrialBalanceViewHolder localTrialBalanceViewHolder;
    if (paramView == null)
    {
      localTrialBalanceViewHolder = new TrialBalanceViewHolder(this);
      // The inflater is created when a row is first needed, from the stored context, rather than
      // in the constructor.
      this.inflater = LayoutInflater.from(this.context);
      paramView = this.inflater.inflate(R.layout.activity_trial_balance_item, null);
      paramView.setTag(localTrialBalanceViewHolder);
    }
    else
    {
      localTrialBalanceViewHolder = (TrialBalanceViewHolder)paramView.getTag();
    }
    // The holder's views are looked up again on every call, recycled or new, before they are
    // bound.
    localTrialBalanceViewHolder.categoryView = ((TextView)paramView.findViewById(R.id.tvCategory));
    localTrialBalanceViewHolder.amountView = ((TextView)paramView.findViewById(R.id.tvAmount));
    localTrialBalanceViewHolder.categoryView.setText(localSheet.getCategoryName());
    localTrialBalanceViewHolder.amountView.setText(FormatUtil.formatAmount(localSheet.getAmount(), this.currencySign));
    if (localSheet.getType() == 1) {
      localTrialBalanceViewHolder.amountView.setTextColor(this.context.getResources().getColor(R.color.text_color_green));
    } else {
      localTrialBalanceViewHolder.amountView.setTextColor(this.context.getResources().getColor(R.color.text_color_red));
    }
    return paramView;
  }
}
