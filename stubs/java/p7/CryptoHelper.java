// Stand-in for the key store and string cipher that SongActions calls as p7.PrefsStore / p7.CryptoHelper /
// p7.CryptoConfig. Their API resembles the Scytale key-store library (com.yakivmospan:scytale, which Maven
// Central serves), but from API 23 on Scytale keeps its keys in AndroidKeyStore, which Robolectric lacks:
// there its keys come back null. So this stand-in keeps the keys in the app's private preferences.
package p7;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Encrypts strings to Base64 text (IV followed by the ciphertext and tag) and back.
 */
public class CryptoHelper {

    private final CryptoConfig config;
    private final SecureRandom random = new SecureRandom();

    public CryptoHelper(CryptoConfig config) {
        this.config = config;
    }

    public String encrypt(String plainText, SecretKey key) {
        try {
            byte[] iv = new byte[config.ivLength];
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(config.transformation);
            cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(config.tagBits, iv));
            byte[] sealed = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + sealed.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(sealed, 0, out, iv.length, sealed.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Cannot encrypt", e);
        }
    }

    /**
     * Reverses encrypt. Throws IllegalArgumentException when the text is not one that encrypt made
     * under this key.
     */
    public String decrypt(String cipherText, SecretKey key) {
        byte[] in = Base64.decode(cipherText, Base64.NO_WRAP);
        if (in.length < config.ivLength) {
            throw new IllegalArgumentException("Not an encrypted text");
        }
        try {
            Cipher cipher = Cipher.getInstance(config.transformation);
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(config.tagBits, in, 0, config.ivLength));
            byte[] plain = cipher.doFinal(in, config.ivLength, in.length - config.ivLength);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("Not an encrypted text under this key", e);
        }
    }
}
