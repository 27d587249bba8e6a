/*
 * Shows radio items with one preselected and remembers the latest item clicked. Only OK reports
 * that index, boxed as an Integer, to the listener; Cancel has no listener and just closes.
 */
package com.dormevo.product.library.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A list of radio items with one checked; OK hands the checked item's index to the listener.
 */
public class SingleChoiceDialog implements DialogInterface.OnClickListener {

	private final AlertDialog.Builder builder;
	private OnSelectListener listener;
	private int checkedIndex;

	public SingleChoiceDialog(Context context, String[] items, int checkedIndex) {
		this.checkedIndex = checkedIndex;
		builder = new AlertDialog.Builder(context);
		builder.setSingleChoiceItems(items, checkedIndex, this);
		builder.setPositiveButton(android.R.string.ok, this);
		builder.setNegativeButton(android.R.string.cancel, null);
	}

	public void setTitle(int titleId) {
		builder.setTitle(titleId);
	}

	public void setOnSelectListener(OnSelectListener l) {
		listener = l;
	}

	public void show() {
		builder.show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Item clicks arrive with their index, 0 or more, while OK arrives as
		// DialogInterface.BUTTON_POSITIVE, which is negative. With checkedIndex -1 and no item
		// clicked, OK reports nothing.
		if (which >= 0) {
			// an item was checked
			checkedIndex = which;
		} else if (listener != null && checkedIndex >= 0) {
			listener.onSelect(checkedIndex);
		}
	}
}
