/*
 * Stand-in for the Dropbox client's record of an uploaded file (the client isn't on the registries).
 */
package com.dropbox.client2;

public class g {

    /** The bytes stored. */
    public final long a;

    g(long bytes) {
        a = bytes;
    }
}
