// Stand-in for the key store and string cipher that SongActions calls as p7.PrefsStore / p7.CryptoHelper /
// p7.CryptoConfig. Their API resembles the Scytale key-store library (com.yakivmospan:scytale, which Maven
// Central serves), but from API 23 on Scytale keeps its keys in AndroidKeyStore, which Robolectric lacks:
// there its keys come back null. So this stand-in keeps the keys in the app's private preferences.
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
