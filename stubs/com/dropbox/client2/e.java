/*
 * Stand-in for the Dropbox client's record of a downloaded file (the client isn't on the
 * registries).
 */
package com.dropbox.client2;

public class e {

    private final long size;

    e(long size) {
        this.size = size;
    }

    /** The size of the downloaded file in bytes. */
    public long a() {
        return size;
    }
}
