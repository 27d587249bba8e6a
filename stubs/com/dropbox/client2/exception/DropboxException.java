/*
 * Stand-in for the Dropbox SDK v1: a failed call to the (local folder) Dropbox store.
 */
package com.dropbox.client2.exception;

public class DropboxException extends Exception {

	public DropboxException(String message) {
		super(message);
	}
}
