/*
 * Stand-in for the BugSense crash-report service (its SDK and server are not to be had here).
 * Sessions are not sent anywhere; reported exceptions are printed to the log.
 */
package com.bugsense.trace;

import android.content.Context;
import android.util.Log;

public final class BugSenseHandler {

	private BugSenseHandler() {
	}

	public static void initAndStartSession(Context context, String apiKey) {
	}

	public static void sendException(Exception e) {
		Log.e("BugSense", "exception reported", e);
	}
}
