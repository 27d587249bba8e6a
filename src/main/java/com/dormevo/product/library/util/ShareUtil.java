/*
 * Sends a file to another app through one ACTION_SEND intent that carries body text, a subject,
 * and a file URI built from the path.
 */
package com.dormevo.product.library.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Shares a file with any app that takes it.
 */
public final class ShareUtil {

	private ShareUtil() {
	}

	public static void shareFile(Context context, String mimeType, String body, String subject,
			String path) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType(mimeType);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + path));
		context.startActivity(intent);
	}
}
