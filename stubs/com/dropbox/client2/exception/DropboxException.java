/*
 * Stand-in for the Dropbox client's base exception (the client isn't on the registries).
 */
package com.dropbox.client2.exception;

public class DropboxException extends Exception {

    public DropboxException(String message) {
        super(message);
    }
}
