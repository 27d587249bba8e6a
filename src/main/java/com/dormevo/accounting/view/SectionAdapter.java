package com.dormevo.accounting.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Adapter of a WheelView: one row per section, showing the section's title.
 */
public abstract class SectionAdapter extends BaseAdapter {

	private final Context context;
	private LayoutInflater inflater;

	public SectionAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Prepares the adapter for making rows; subclasses call it once their data is set.
	 */
	public void initialize() {
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Shows the sections again after their data changed.
	 */
	public void refresh() {
		notifyDataSetChanged();
	}

	public abstract int getSectionCount();

	public abstract CharSequence getSectionTitle(int section);

	public View getItemView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) convertView;
		if (view == null) {
			view = (TextView) inflater.inflate(
					android.R.layout.simple_list_item_single_choice, parent, false);
		}
		view.setText(getSectionTitle(position));
		return view;
	}

	@Override
	public int getCount() {
		return getSectionCount();
	}

	@Override
	public Object getItem(int position) {
		return getSectionTitle(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getItemView(position, convertView, parent);
	}
}
