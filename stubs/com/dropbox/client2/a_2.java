/*
 * Stand-in for the Dropbox client's file API, under the name this app holds (the client isn't on
 * the registries). DropboxAPI is the one implementation.
 */
package com.dropbox.client2;

import java.io.InputStream;
import java.io.OutputStream;

public interface a_2 {

    /**
     * Downloads the file at path (rev: a revision, or null for the latest) into out. The listener
     * hears progress; this stand-in reports none. A file the service doesn't hold throws a.a_2.
     */
    e a(String path, String rev, OutputStream out, Object progressListener) throws com.dropbox.client2.a.a_2;

    /** Uploads length bytes from in to path, replacing what is there. */
    g a(String path, InputStream in, long length, Object progressListener) throws com.dropbox.client2.exception.DropboxException;
}
