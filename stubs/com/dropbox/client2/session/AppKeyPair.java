/*
 * Stand-in for the Dropbox SDK v1: the app key and secret a session is built from.
 */
package com.dropbox.client2.session;

public final class AppKeyPair {

	public final String key;
	public final String secret;

	public AppKeyPair(String key, String secret) {
		this.key = key;
		this.secret = secret;
	}
}
