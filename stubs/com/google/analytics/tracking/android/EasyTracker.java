/*
 * Stand-in for the Google Analytics v2 EasyTracker (the analytics service is not to be had here):
 * activity starts and stops are accepted and not sent anywhere.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;

public final class EasyTracker {

	private static final EasyTracker INSTANCE = new EasyTracker();

	public static EasyTracker getInstance() {
		return INSTANCE;
	}

	public void activityStart(Activity activity) {
	}

	public void activityStop(Activity activity) {
	}
}
