package com.dormevo.accounting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrolling list with one current item; the listeners are told when the current item changes,
 * by setCurrentItem or by a click on a row.
 */
public class WheelView extends ListView implements AdapterView.OnItemClickListener {

	private final List<ItemSelectListener> changedListeners = new ArrayList<ItemSelectListener>();
	private int currentItem = INVALID_POSITION;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init() {
		setChoiceMode(CHOICE_MODE_SINGLE);
		setOnItemClickListener(this);
	}

	public void addChangedListener(ItemSelectListener listener) {
		changedListeners.add(listener);
	}

	/**
	 * Makes the item at index current; an index outside the items is ignored.
	 */
	public void setCurrentItem(int index) {
		if (getAdapter() == null || index < 0 || index >= getAdapter().getCount()) {
			return;
		}
		setItemChecked(index, true);
		setSelection(index);
		if (index != currentItem) {
			currentItem = index;
			for (ItemSelectListener listener : changedListeners) {
				listener.onItemSelected(index);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		setCurrentItem(position);
	}
}
