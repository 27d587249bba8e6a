package com.dormevo.accounting.dialogs;

/**
 * Listener for list field selection.
 * 
 */
public interface SelectionListener {
	
}
