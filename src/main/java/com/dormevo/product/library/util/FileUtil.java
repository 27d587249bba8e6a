package com.dormevo.product.library.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * File helpers for backups and exports.
 */
public final class FileUtil {

	private FileUtil() {
	}

	/**
	 * @return the current time as "yyyyMMddHHmmss", so that names built from it sort by date
	 */
	public static String getDateString() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}

	public static void copyFile(String source, String target) throws IOException {
		InputStream in = new FileInputStream(source);
		// the target's folder may not exist yet, e.g. before the first backup
		createDirectory(new File(target).getAbsoluteFile().getParent());
		try {
			OutputStream out = new FileOutputStream(target);
			try {
				byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) > 0) {
					out.write(buffer, 0, read);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}

	public static boolean createDirectory(String path) {
		File dir = new File(path);
		return dir.isDirectory() || dir.mkdirs();
	}
}
