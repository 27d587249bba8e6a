package com.dormevo.accounting.dialogs;

/**
 * This interface receives the result of a dialog,
 * such as the selected date or the entered value.
 * 
 */
public interface ResultListener {
	public void onResult(Object result);
}
