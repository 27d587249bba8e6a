/*
 * Holds the sign, code, description and default-icon views of one currency row.
 * CurrencyListAdapter.getView sets them once and reuses them when the row is recycled.
 */
package com.dormevo.accounting.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class CurrencyViewHolder
{
  TextView signView;
  TextView codeView;
  TextView descView;
  ImageView defaultIcon;
  final CurrencyListAdapter adapter;
  
  CurrencyViewHolder(CurrencyListAdapter paramCurrencyListAdapter)
  {
    this.adapter = paramCurrencyListAdapter;
  }
}
