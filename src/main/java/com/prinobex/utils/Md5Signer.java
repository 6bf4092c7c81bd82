/*
 * Builds a salt and a signature that Gson serializes as the salt and sign fields, and offers MD5
 * hex and Base64 helpers. Each new instance draws a fresh salt and signs it by hashing a fixed
 * prefix joined with that salt.
 */
package com.prinobex.utils;

import android.util.Base64;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

public class Md5Signer {
    @Expose
    @SerializedName("salt")
    private String salt;

    @Expose
    @SerializedName("sign")
    private String sign;

    public Md5Signer() {
        this.salt = randomSalt() + "";
        this.sign = md5("SIGN_SECRET_PLACEHOLDER" + this.salt);
    }

    private int randomSalt() {
        Random rand = new Random();
        // The salt ranges from 0 to 899 inclusive, and the constructor turns it into a decimal
        // string.
        return rand.nextInt(900);
    }

    public static String md5(String s) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte[] messageDigest = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (int i = 0; i < messageDigest.length; i++) {
                // Two lowercase hex digits per byte give a 32-character result. null is returned
                // only when the platform offers no MD5.
                hexString.append(String.format("%02x", messageDigest[i]));
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return null;
    }

    //encode string value into base64
    public static String base64Encode(String value) {
        // Base64.DEFAULT wraps long output and ends it with a newline, and that newline stays in
        // the returned string.
        byte[] data = Base64.encode(value.getBytes(), Base64.DEFAULT);
        return new String(data);
    }
}
