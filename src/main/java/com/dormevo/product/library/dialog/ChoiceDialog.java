package com.dormevo.product.library.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A list of items; a click closes the dialog and hands the item's index to the listener.
 */
public class ChoiceDialog implements DialogInterface.OnClickListener {

	private final AlertDialog.Builder builder;
	private OnSelectListener listener;

	public ChoiceDialog(Context context, String[] items) {
		builder = new AlertDialog.Builder(context);
		builder.setItems(items, this);
	}

	public void setTitle(int titleId) {
		builder.setTitle(titleId);
	}

	public void setOnChoiceListener(OnSelectListener l) {
		listener = l;
	}

	public void show() {
		builder.show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (listener != null) {
			listener.onSelect(which);
		}
	}
}
