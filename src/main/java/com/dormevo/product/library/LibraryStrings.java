package com.dormevo.product.library;

import com.dormevo.accounting.R;

/**
 * The string resources of the library.
 */
public final class LibraryStrings {

	/** the app's name */
	public static final int appName = R.string.app_name;

	/** the subject of the app's mails; %s is the app's name */
	public static final int emailSubject = R.string.libEmailSubject;

	private LibraryStrings() {
	}
}
