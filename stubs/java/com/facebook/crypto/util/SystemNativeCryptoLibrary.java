// Stand-in for Facebook Conceal 1.x (com.facebook.conceal:conceal, com.facebook.crypto.*): its native
// library exists only for Android ABIs and cannot run on the JVM, so this replacement does the same
// job through javax.crypto (AES-GCM).
package com.facebook.crypto.util;

import com.facebook.crypto.exception.CryptoInitializationException;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;

/**
 * The platform's cipher provider. It counts as loaded once AES-GCM can be had from it.
 */
public class SystemNativeCryptoLibrary implements NativeCryptoLibrary {

    static final String TRANSFORMATION = "AES/GCM/NoPadding";

    private boolean loaded = false;

    @Override
    public synchronized void ensureCryptoLoaded() throws CryptoInitializationException {
        if (loaded) {
            return;
        }
        try {
            Cipher.getInstance(TRANSFORMATION);
        } catch (GeneralSecurityException e) {
            throw new CryptoInitializationException(e);
        }
        loaded = true;
    }
}
