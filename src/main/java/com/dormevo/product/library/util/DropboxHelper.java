package com.dormevo.product.library.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.session.AppKeyPair;

/**
 * Builds the Dropbox API from the app key and secret and keeps the access token of the linked
 * account in the "dropbox_prefs" preferences.
 */
public final class DropboxHelper {

	private static final String PREFS_NAME = "dropbox_prefs";
	private static final String ACCESS_TOKEN = "accessToken";

	private final SharedPreferences prefs;
	private final DropboxAPI<AndroidAuthSession> dropboxApi;

	public DropboxHelper(Context context, String appKey, String appSecret) {
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		AndroidAuthSession session = new AndroidAuthSession(new AppKeyPair(appKey, appSecret));
		// a token stored earlier links the session again
		String token = prefs.getString(ACCESS_TOKEN, null);
		if (token != null) {
			session.setOAuth2AccessToken(token);
		}
		dropboxApi = new DropboxAPI<AndroidAuthSession>(session);
	}

	public DropboxAPI<AndroidAuthSession> getDropboxApi() {
		return dropboxApi;
	}

	public void storeAccessToken(String accessToken) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(ACCESS_TOKEN, accessToken);
		editor.commit();
	}

	public void clearKeys() {
		SharedPreferences.Editor editor = prefs.edit();
		editor.clear();
		editor.commit();
	}
}
