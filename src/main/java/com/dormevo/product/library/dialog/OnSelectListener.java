package com.dormevo.product.library.dialog;

/**
 * Receives the index (an Integer) of the item chosen in a ChoiceDialog or SingleChoiceDialog.
 */
public interface OnSelectListener {

	void onSelect(Object index);
}
