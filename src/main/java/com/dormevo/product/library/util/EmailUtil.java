package com.dormevo.product.library.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dormevo.product.library.LibraryStrings;

/**
 * Hands e-mails to the user's mail app.
 */
public final class EmailUtil {

	private EmailUtil() {
	}

	/**
	 * Sends the file at path as an attachment of the given mime type.
	 */
	public static void sendAttachment(Context context, String mimeType, String to, String subject,
			String path) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType(mimeType);
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { to });
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + path));
		context.startActivity(intent);
	}

	/**
	 * Opens a new mail about this app; the user enters the address.
	 */
	public static void emailUs(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		intent.putExtra(Intent.EXTRA_SUBJECT, String.format(
				activity.getString(LibraryStrings.emailSubject),
				activity.getString(LibraryStrings.appName)));
		activity.startActivity(intent);
	}
}
