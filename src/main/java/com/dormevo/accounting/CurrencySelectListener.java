package com.dormevo.accounting;

import com.dormevo.accounting.dialog.CurrencySelectCallback;
import com.dormevo.product.library.bean.Currency;

final class CurrencySelectListener
  implements CurrencySelectCallback
{
  final CurrencyActivity activity;
  
  CurrencySelectListener(CurrencyActivity paramCurrencyActivity)
  {
    this.activity = paramCurrencyActivity;
  }
  
  @Override
  public final void onCurrencySelected(Currency paramCurrency)
  {
    this.activity.currencyDao.addCurrency(paramCurrency);
    this.activity.refresh();
  }
}
