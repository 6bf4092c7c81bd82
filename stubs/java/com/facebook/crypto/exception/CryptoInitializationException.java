// Stand-in for Facebook Conceal 1.x (com.facebook.conceal:conceal, com.facebook.crypto.*): its native
// library exists only for Android ABIs and cannot run on the JVM, so this replacement does the same
// job through javax.crypto (AES-GCM).
package com.facebook.crypto.exception;

/**
 * The crypto library could not be loaded.
 */
public class CryptoInitializationException extends Exception {

    public CryptoInitializationException(Throwable cause) {
        super(cause);
    }
}
