// Stand-in for the key store and string cipher that SongActions calls as p7.PrefsStore / p7.CryptoHelper /
// p7.CryptoConfig (their API resembles the "Scytale" key-store library, which no registry serves).
// AndroidKeyStore is not available under Robolectric, so keys are kept in the app's private preferences.
package p7;

/**
 * Which cipher CryptoHelper uses.
 */
public final class CryptoConfig {

    /** AES in GCM mode with a 128-bit tag and a random 12-byte IV per message. */
    public static final CryptoConfig DEFAULT = new CryptoConfig("AES/GCM/NoPadding", 12, 128);

    final String transformation;
    final int ivLength;
    final int tagBits;

    private CryptoConfig(String transformation, int ivLength, int tagBits) {
        this.transformation = transformation;
        this.ivLength = ivLength;
        this.tagBits = tagBits;
    }
}
