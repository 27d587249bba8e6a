/*
 * A callback with no arguments that CurrencyEditDialog runs when Delete is clicked, before it
 * dismisses.
 */
package com.dormevo.accounting.dialogs;

public interface CurrencyDeleteListener {
	public void onCurrencyDelete();
}
