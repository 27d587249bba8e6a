/*
 * Network helpers: a connectivity check and a blocking download that decodes the response into a
 * bitmap.
 */
package com.dormevo.accounting.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Loads images from the network.
 */
public final class ImageLoader {

	private ImageLoader() {
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network gives a null info, which counts as unavailable.
		return info != null && info.isConnected();
	}

	/**
	 * Downloads the image at url; null when it is not an image.
	 */
	public static Bitmap loadBitmap(String url) throws IOException, URISyntaxException {
		// A malformed url fails here with URISyntaxException before any connection is opened.
		HttpURLConnection connection = (HttpURLConnection) new URI(url).toURL().openConnection();
		try {
			InputStream in = connection.getInputStream();
			try {
				// decodeStream returns null when the bytes are not an image. The finally blocks
				// close the stream and then disconnect, whether decoding succeeds or throws.
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} finally {
			connection.disconnect();
		}
	}
}
