// Stand-in for Facebook Conceal 1.x (com.facebook.conceal:conceal, com.facebook.crypto.*): its native
// library exists only for Android ABIs and cannot run on the JVM, so this replacement does the same
// job through javax.crypto (AES-GCM).
package com.facebook.crypto.util;

import com.facebook.crypto.exception.CryptoInitializationException;

/**
 * The cipher implementation that Crypto needs loaded before use.
 */
public interface NativeCryptoLibrary {

    void ensureCryptoLoaded() throws CryptoInitializationException;
}
