/*
 * A callback with no arguments that a dialog runs when the user cancels it.
 */
package com.dormevo.accounting.dialogs;

public interface CancelListener {
	public void onCancel();
}
