package com.dormevo.accounting.dialogs;

/**
 * delete button clicked listener
 * 
 *
 */
public interface OnDeleteListener {
	void onDelete();
}
