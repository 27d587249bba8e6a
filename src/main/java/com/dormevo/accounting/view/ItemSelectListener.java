package com.dormevo.accounting.view;

/**
 * Told when the current item of a WheelView changes.
 */
public interface ItemSelectListener {

	void onItemSelected(int position);
}
