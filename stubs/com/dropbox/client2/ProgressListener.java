/*
 * Stand-in for the Dropbox SDK v1 (the SDK and its server are not to be had here): transfer
 * progress callback type; the app passes none.
 */
package com.dropbox.client2;

public abstract class ProgressListener {

	public abstract void onProgress(long bytes, long total);
}
