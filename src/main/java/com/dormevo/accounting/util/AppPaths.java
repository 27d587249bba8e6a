/*
 * Builds fixed path strings under the device's external storage directory: one root folder, with
 * database and export/import subfolders and a logo file path inside it.
 */
package com.dormevo.accounting.util;

import android.os.Environment;

import com.dormevo.product.library.util.BaseConstants;

final public class AppPaths extends BaseConstants {
	public static final String rootDir = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/DormevoAccount";
	public static final String dbDir = rootDir + "/db";
	public static final String exportDir = rootDir + "/exportimport";
	public static final String logoPath = rootDir + "/logo.png";
}
