/*
 * Stand-in for the Dropbox sign-in session (the client isn't on the registries). The sign-in
 * itself is not rebuilt: a started link counts as approved when the app comes back to it, and
 * finishing it gives a new token.
 */
package com.dropbox.client2.android;

import android.content.Context;

import com.dropbox.client2.session.AppKeyPair;

import java.util.UUID;

public class AndroidAuthSession {

    private boolean linkStarted;
    private String token;

    /** The app's key pair is not checked by this stand-in. */
    public AndroidAuthSession(AppKeyPair appKeyPair) {
    }

    /** Starts linking an account. */
    public void a(Context context) {
        linkStarted = true;
    }

    /** Tells whether a started link has come back. */
    public boolean a() {
        return linkStarted;
    }

    /** Finishes the link that came back; throws IllegalStateException when none was started. */
    public void b() {
        if (!linkStarted) {
            throw new IllegalStateException("No link was started");
        }
        linkStarted = false;
        token = UUID.randomUUID().toString();
    }

    /** The token of the linked account. */
    public String e() {
        return token;
    }

    /** Links with a stored token. */
    public void a(String storedToken) {
        token = storedToken;
    }

    /** Unlinks the account. */
    public void c() {
        token = null;
    }

    /** Tells whether an account is linked. */
    public boolean d() {
        return token != null;
    }
}
