package com.dormevo.accounting.view;

/**
 * Told when the account of a TransactionView row is to be picked; rowIndex is the row's position
 * in its parent.
 */
public interface CategoryPickListener {

	void onCategorySelected(int rowIndex);
}
