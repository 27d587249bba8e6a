/*
 * Stores as the current category the Category at the selected position of AnalysisActivity's
 * static subjects list; the position must be a valid index into that list.
 */
package com.dormevo.accounting;

import com.dormevo.accounting.bean.Category;
import com.dormevo.accounting.view.ItemSelectListener;

final class AnalysisItemSelectListener implements ItemSelectListener {

	final AnalysisActivity activity;

	AnalysisItemSelectListener(AnalysisActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(int position) {
		activity.category = (Category) AnalysisActivity.subjects.get(position);
	}
}
