/*
 * Acts on the chosen chart type: id 4 first sends the user to AccountActivity to pick an account,
 * id 5 opens the activity's popup at the bottom of the screen, and any other id starts an
 * AnalysisBitmapLoadTask at once.
 */
package com.dormevo.accounting;

import android.content.Intent;
import android.view.Gravity;

import com.dormevo.accounting.bean.Field;
import com.dormevo.accounting.dialogs.ResultListener;

final class AnalysisOptionListener implements ResultListener {

	final AnalysisActivity activity;

	AnalysisOptionListener(AnalysisActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(Object obj) {
		activity.chartType = (Field) obj;
		// Type 4 picks an account first, type 5 opens the popup; others load the chart.
		if (activity.chartType.getId() == 4L
				|| activity.chartType.getId() == 5L) {
			if (activity.chartType.getId() == 4L) {
				Intent intent = new Intent();
				intent.setClass(activity, AccountActivity.class);
				intent.putExtra("action_type", 4);
				// The chosen account comes back to the activity's onActivityResult with request
				// code 10003.
				activity.startActivityForResult(intent, 10003);
			} else if (activity.chartType.getId() == 5L) {
				activity.popupWindow.showAtLocation(
						activity.findViewById(R.id.popWindow),
						Gravity.BOTTOM, 0, 0);
			}
		} else {
			new AnalysisBitmapLoadTask(activity).execute();
		}

	}
}
