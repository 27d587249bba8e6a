package com.dormevo.accounting.dialogs;

import com.dormevo.product.library.bean.Currency;

/**
 * add button clicked listener
 * 
 *
 */
public interface CurrencyAddListener {
	void onCurrencyAdd(Currency c);
}
