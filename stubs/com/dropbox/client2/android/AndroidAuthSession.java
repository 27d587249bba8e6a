/*
 * Stand-in for the Dropbox SDK v1 session. Sign-in is a stand-in: startOAuth2Authentication does
 * not open the Dropbox sign-in screen, it marks the session as authenticated with a fresh token,
 * which finishAuthentication then makes the session's own (as the real flow does on return).
 */
package com.dropbox.client2.android;

import android.content.Context;

import com.dropbox.client2.session.AppKeyPair;

import java.util.UUID;

public class AndroidAuthSession {

	private final AppKeyPair appKeyPair;
	private String accessToken;
	private String pendingToken;

	public AndroidAuthSession(AppKeyPair appKeyPair) {
		this.appKeyPair = appKeyPair;
	}

	public AppKeyPair getAppKeyPair() {
		return appKeyPair;
	}

	public void startOAuth2Authentication(Context context) {
		pendingToken = UUID.randomUUID().toString();
	}

	public boolean authenticationSuccessful() {
		return pendingToken != null;
	}

	public String finishAuthentication() throws IllegalStateException {
		if (pendingToken == null) {
			throw new IllegalStateException("no authentication in progress");
		}
		accessToken = pendingToken;
		pendingToken = null;
		return accessToken;
	}

	public String getOAuth2AccessToken() {
		return accessToken;
	}

	public void setOAuth2AccessToken(String token) {
		accessToken = token;
	}

	public boolean isLinked() {
		return accessToken != null;
	}

	public void unlink() {
		accessToken = null;
	}
}
