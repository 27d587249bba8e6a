package com.dormevo.product.library.util;

import android.os.Environment;

/**
 * Folders on the external storage shared by the app's paths.
 */
public class BaseConstants {

	/** where database backups are copied to and restored from */
	public static final String backupDir = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/DormevoAccount/db";
}
