/*
 * Stand-in for the Dropbox SDK v1: a call made while the session is not linked.
 */
package com.dropbox.client2.exception;

public class DropboxUnlinkedException extends DropboxException {

	public DropboxUnlinkedException() {
		super("not linked");
	}
}
