// Stand-in for Facebook Conceal 1.x (com.facebook.conceal:conceal, com.facebook.crypto.*): its native
// library exists only for Android ABIs and cannot run on the JVM, so this replacement does the same
// job through javax.crypto (AES-GCM).
package com.facebook.crypto.keychain;

/**
 * Supplies the cipher key and fresh IVs to Crypto.
 */
public interface KeyChain {

    byte[] getCipherKey();

    byte[] getNewIV();
}
