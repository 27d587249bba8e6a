/*
 * Stand-in for the Dropbox SDK v1: the app key and secret a session is built from. Only the key
 * is kept, as it names the session's folder; the local store needs no secret.
 */
package com.dropbox.client2.session;

public final class AppKeyPair {

	public final String key;

	public AppKeyPair(String key, String secret) {
		this.key = key;
	}
}
