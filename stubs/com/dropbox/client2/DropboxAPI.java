/*
 * Stand-in for the Dropbox client's API and service (neither can be had here): a small working
 * replacement that keeps the files in a local folder, named by the system property
 * "dropbox.standin.dir" (default: dropbox-standin under the temp folder). The account is this
 * machine's user.
 */
package com.dropbox.client2;

import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.exception.DropboxException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DropboxAPI<S extends AndroidAuthSession> implements a_2 {

    /** A linked account; c is its display name. */
    public static class Account {
        public final String c;

        Account(String displayName) {
            c = displayName;
        }
    }

    private final S session;

    public DropboxAPI(S session) {
        this.session = session;
    }

    /** The session this API runs on. */
    public S a() {
        return session;
    }

    /** The linked account; throws DropboxException when none is linked. */
    public Account b() throws DropboxException {
        if (!session.d()) {
            throw new DropboxException("No account is linked");
        }
        return new Account(System.getProperty("user.name"));
    }

    private static File folder() {
        return new File(System.getProperty("dropbox.standin.dir",
                new File(System.getProperty("java.io.tmpdir"), "dropbox-standin").getPath()));
    }

    @Override
    public e a(String path, String rev, OutputStream out, Object progressListener) throws com.dropbox.client2.a.a_2 {
        File file = new File(folder(), path);
        if (!file.isFile()) {
            throw new com.dropbox.client2.a.a_2("Not found: " + path);
        }
        try (InputStream in = new FileInputStream(file)) {
            return new e(copy(in, out, file.length()));
        } catch (IOException ioException) {
            throw new com.dropbox.client2.a.a_2(ioException.toString());
        }
    }

    @Override
    public g a(String path, InputStream in, long length, Object progressListener) throws DropboxException {
        File file = new File(folder(), path);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            return new g(copy(in, out, length));
        } catch (IOException ioException) {
            throw new DropboxException(ioException.toString());
        }
    }

    /** Copies at most length bytes; returns the count copied. */
    private static long copy(InputStream in, OutputStream out, long length) throws IOException {
        byte[] buffer = new byte[8192];
        long copied = 0;
        int read;
        while (copied < length && (read = in.read(buffer, 0, (int) Math.min(buffer.length, length - copied))) > 0) {
            out.write(buffer, 0, read);
            copied += read;
        }
        return copied;
    }
}
