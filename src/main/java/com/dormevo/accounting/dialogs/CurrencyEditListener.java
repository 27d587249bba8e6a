/*
 * Receives the updated Currency when CurrencyEditDialog saves in edit mode, mode 2.
 */
package com.dormevo.accounting.dialogs;

import com.dormevo.product.library.bean.Currency;

public interface CurrencyEditListener {
	void onCurrencyEdit(Currency c);
}
