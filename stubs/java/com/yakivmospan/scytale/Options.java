// Stand-in for the Scytale key-store library (com.yakivmospan:scytale, which Maven Central serves): from API 23
// on Scytale keeps its keys in AndroidKeyStore, which Robolectric lacks, so there its keys come back null.
// This stand-in keeps the keys in the app's private preferences. Only the members SongActions calls.
package com.yakivmospan.scytale;

/**
 * Which cipher Crypto uses.
 */
public final class Options {

    /** AES in GCM mode; Crypto adds a 128-bit tag and a random 12-byte IV per message. */
    public static String TRANSFORMATION_SYMMETRIC = "AES/GCM/NoPadding";

    private Options() {
    }
}
