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
  
  private CurrencyViewHolder(CurrencyListAdapter paramCurrencyListAdapter)
  {
    this.adapter = paramCurrencyListAdapter;
  }
  
  CurrencyViewHolder(CurrencyListAdapter paramCurrencyListAdapter, byte paramByte)
  {
    this(paramCurrencyListAdapter);
  }
}
