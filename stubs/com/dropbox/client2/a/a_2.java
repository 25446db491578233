/*
 * Stand-in for the Dropbox client's exception for a file the service doesn't hold, under the name
 * this app catches (the client isn't on the registries).
 */
package com.dropbox.client2.a;

import com.dropbox.client2.exception.DropboxException;

public class a_2 extends DropboxException {

    public a_2(String message) {
        super(message);
    }
}
