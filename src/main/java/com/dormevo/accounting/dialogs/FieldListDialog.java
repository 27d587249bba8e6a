/*
 * Shows a list of fields in a dialog and passes the one the user taps to the inherited result
 * listener before closing. The adapter and the click handler share the same items list, so a row
 * position is also an index into it.
 */
package com.dormevo.accounting.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevo.accounting.R;
import com.dormevo.accounting.adapter.FieldListAdapter;
import com.dormevo.accounting.bean.Field;

import java.util.List;

/**
 * Dialog showing a list of fields to select from.
 * 
 * 
 */
public final class FieldListDialog extends BaseDialog implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private List items;
	private SelectionListener itemListener;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            Context of app
	 * @param items
	 *            items
	 */
	public FieldListDialog(Context context, List items) {
		super(context, R.layout.dialog_field_list);

		this.items = items;

		// With no items, a message is shown instead, and tapping it only closes the dialog.
		if (this.items.size() == 0) {
			TextView emptyView = (TextView) findViewById(R.id.emptyView);
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setOnClickListener(this);
		}

		ListView listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(new FieldListAdapter(context, this.items));
		listView.setOnItemClickListener(this);
	}

	/**
	 * This method will be triggered when empty TextView is clicked.
	 */
	@Override
	public void onClick(View v) {
		dismiss();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Field f = (Field) items.get(position);
		
		// With no listener set, a tap just closes the dialog without passing the field on.
		if (resultListener != null) {
			resultListener.onResult(f);
		}
		dismiss();
	}
}
