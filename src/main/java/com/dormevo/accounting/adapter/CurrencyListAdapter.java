/*
 * Shows a list of Currency objects, one currency_list_item row each, with the sign, code and
 * description and an icon marking the default currency. getView fetches the item through getItem
 * and reuses recycled rows via the CurrencyViewHolder stored as the view tag. It rebinds every
 * field on each call.
 */
package com.dormevo.accounting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevo.accounting.R;
import com.dormevo.product.library.bean.Currency;

import java.util.List;

public final class CurrencyListAdapter
  extends BaseAdapter
{
  private final Context context;
  /**
   * Kept by reference. Positions index straight into this list, and getItemId returns the position
   * itself.
   */
  private final List currencies;
  private final LayoutInflater inflater;
  
  public CurrencyListAdapter(Context paramContext, List paramList)
  {
    this.context = paramContext;
    this.currencies = paramList;
    this.inflater = LayoutInflater.from(paramContext);
  }
  
  @Override
  public final int getCount()
  {
    return this.currencies.size();
  }
  
  @Override
  public final Object getItem(int paramInt)
  {
    return this.currencies.get(paramInt);
  }
  
  @Override
  public final long getItemId(int paramInt)
  {
    return paramInt;
  }
  
  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    Currency localCurrency = (Currency)getItem(paramInt);
    CurrencyViewHolder localCurrencyViewHolder;
    // Only a new row pays for inflation and the four findViewById lookups. Recycled rows come back
    // with the holder set here as their tag.
    if (paramView == null)
    {
      paramView = this.inflater.inflate(R.layout.currency_list_item, null);
      localCurrencyViewHolder = new CurrencyViewHolder(this);
      localCurrencyViewHolder.signView = ((TextView)paramView.findViewById(R.id.currencySign));
      localCurrencyViewHolder.codeView = ((TextView)paramView.findViewById(R.id.currencyCode));
      localCurrencyViewHolder.descView = ((TextView)paramView.findViewById(R.id.currencyDesc));
      localCurrencyViewHolder.defaultIcon = ((ImageView)paramView.findViewById(R.id.currencyDefault));
      paramView.setTag(localCurrencyViewHolder);
    }
    else
    {
      localCurrencyViewHolder = (CurrencyViewHolder)paramView.getTag();
    }
    localCurrencyViewHolder.signView.setText(localCurrency.getSign());
    localCurrencyViewHolder.codeView.setText(localCurrency.getCode());
    localCurrencyViewHolder.descView.setText(localCurrency.getDescription());
    // INVISIBLE rather than GONE keeps the icon's space reserved on non-default rows. Setting the
    // state in both branches clears an icon left over on a recycled row.
    if (localCurrency.isDefault()) {
      localCurrencyViewHolder.defaultIcon.setVisibility(View.VISIBLE);
    } else {
      localCurrencyViewHolder.defaultIcon.setVisibility(View.INVISIBLE);
    }
    return paramView;
  }
}
