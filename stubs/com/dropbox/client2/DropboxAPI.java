/*
 * Stand-in for the Dropbox SDK v1 API and its server: the server is a local folder, named by the
 * system property "dropbox.stub.dir" (default: dropbox-stub under the temp dir), one sub-folder
 * per app key.
 */
package com.dropbox.client2;

import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.exception.DropboxUnlinkedException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DropboxAPI<S extends AndroidAuthSession> {

	private final S session;

	public DropboxAPI(S session) {
		this.session = session;
	}

	public S getSession() {
		return session;
	}

	private File remoteFile(String path) throws DropboxException {
		if (!session.isLinked()) {
			throw new DropboxUnlinkedException();
		}
		File root = new File(System.getProperty("dropbox.stub.dir",
				new File(System.getProperty("java.io.tmpdir"), "dropbox-stub").getPath()));
		String key = session.getAppKeyPair() == null ? "app" : session.getAppKeyPair().key;
		return new File(new File(root, key), path.replaceFirst("^/+", ""));
	}

	/**
	 * Returns nothing in this stub, unlike the SDK's putFileOverwrite, which returns the uploaded
	 * file's Entry metadata.
	 */
	public void putFileOverwrite(String path, InputStream in, long length,
			ProgressListener listener) throws DropboxException {
		File file = remoteFile(path);
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			copy(in, out, length, listener);
		} catch (IOException e) {
			throw new DropboxException(e.toString());
		}
	}

	public void getFile(String path, String rev, OutputStream out,
			ProgressListener listener) throws DropboxException {
		File file = remoteFile(path);
		if (!file.isFile()) {
			// A missing file gives a plain DropboxException here, where the SDK throws its server
			// exception with a 404 status.
			throw new DropboxException("not found: " + path);
		}
		try (InputStream in = new FileInputStream(file)) {
			copy(in, out, file.length(), listener);
		} catch (IOException e) {
			throw new DropboxException(e.toString());
		}
	}

	private static void copy(InputStream in, OutputStream out, long total,
			ProgressListener listener) throws IOException {
		byte[] buffer = new byte[8192];
		long done = 0;
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
			done += n;
			if (listener != null) {
				listener.onProgress(done, total);
			}
		}
	}
}
