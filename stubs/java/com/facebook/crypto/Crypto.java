// Stand-in for Facebook Conceal 1.x (com.facebook.conceal:conceal, com.facebook.crypto.*): its native
// library exists only for Android ABIs and cannot run on the JVM, so this replacement does the same
// job through javax.crypto (AES-GCM).
package com.facebook.crypto;

import com.facebook.crypto.exception.CryptoInitializationException;
import com.facebook.crypto.keychain.KeyChain;
import com.facebook.crypto.util.NativeCryptoLibrary;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts and decrypts streams with AES-GCM under the key chain's key.
 *
 * <p>Stream layout: a version byte, a cipher id byte and the 12-byte IV from the key chain, then
 * the data in segments of 64 KiB (the last one shorter, possibly empty), each sealed with AES-GCM
 * and its 16-byte tag. A segment's nonce is the IV with the segment number added into its last four
 * bytes; its associated data is the entity name, the segment number and a last-segment flag. So
 * data read back under another entity, reordered or cut short fails with an IOException, and a
 * reader gets each segment as soon as it is checked, without holding the whole file.
 */
public class Crypto {

    private static final byte VERSION = 1;
    private static final byte CIPHER_ID = 1;
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int IV_LENGTH = 12;
    private static final int TAG_LENGTH = 16;
    private static final int SEGMENT = 64 * 1024;

    private final KeyChain keyChain;
    private final NativeCryptoLibrary nativeCryptoLibrary;

    public Crypto(KeyChain keyChain, NativeCryptoLibrary nativeCryptoLibrary) {
        this.keyChain = keyChain;
        this.nativeCryptoLibrary = nativeCryptoLibrary;
    }

    public boolean isAvailable() {
        try {
            nativeCryptoLibrary.ensureCryptoLoaded();
            return true;
        } catch (CryptoInitializationException e) {
            return false;
        }
    }

    /**
     * Returns a stream that encrypts what is written to it into {@code cipherStream}. Closing it
     * seals the last segment and closes {@code cipherStream}.
     */
    public OutputStream getCipherOutputStream(OutputStream cipherStream, Entity entity)
            throws IOException, CryptoInitializationException {
        nativeCryptoLibrary.ensureCryptoLoaded();
        byte[] iv = keyChain.getNewIV();
        if (iv.length != IV_LENGTH) {
            throw new IOException("IV must be " + IV_LENGTH + " bytes");
        }
        cipherStream.write(VERSION);
        cipherStream.write(CIPHER_ID);
        cipherStream.write(iv);
        return new SegmentOutputStream(cipherStream, new Sealer(keyChain.getCipherKey(), iv, entity));
    }

    /**
     * Returns a stream that reads and decrypts {@code cipherStream}, which was written by
     * {@link #getCipherOutputStream} under the same key and entity.
     */
    public InputStream getCipherInputStream(InputStream cipherStream, Entity entity)
            throws IOException, CryptoInitializationException {
        nativeCryptoLibrary.ensureCryptoLoaded();
        int version = cipherStream.read();
        int cipherId = cipherStream.read();
        if (version != VERSION || cipherId != CIPHER_ID) {
            throw new IOException("Unknown cipher stream header: " + version + "/" + cipherId);
        }
        byte[] iv = new byte[IV_LENGTH];
        if (readFully(cipherStream, iv, IV_LENGTH) < IV_LENGTH) {
            throw new EOFException("Cipher stream ends in its header");
        }
        return new SegmentInputStream(new PushbackInputStream(cipherStream, 1),
                new Sealer(keyChain.getCipherKey(), iv, entity));
    }

    /** Reads up to {@code length} bytes, stopping early only at the end of the stream. */
    private static int readFully(InputStream in, byte[] buffer, int length) throws IOException {
        int total = 0;
        while (total < length) {
            int n = in.read(buffer, total, length - total);
            if (n < 0) {
                break;
            }
            total += n;
        }
        return total;
    }

    /** Seals and opens single segments. */
    private static final class Sealer {
        private final SecretKeySpec key;
        private final byte[] iv;
        private final byte[] entity;

        Sealer(byte[] key, byte[] iv, Entity entity) {
            this.key = new SecretKeySpec(key, "AES");
            this.iv = iv;
            this.entity = entity.getBytes();
        }

        byte[] run(int mode, long index, boolean last, byte[] data, int length) throws IOException {
            if (index > 0xFFFFFFFFL) {
                throw new IOException("Cipher stream too long");
            }
            byte[] nonce = iv.clone();
            long counter = ((nonce[8] & 0xFFL) << 24 | (nonce[9] & 0xFFL) << 16
                    | (nonce[10] & 0xFFL) << 8 | (nonce[11] & 0xFFL)) + index;
            nonce[8] = (byte) (counter >>> 24);
            nonce[9] = (byte) (counter >>> 16);
            nonce[10] = (byte) (counter >>> 8);
            nonce[11] = (byte) counter;
            byte[] aad = new byte[entity.length + 5];
            System.arraycopy(entity, 0, aad, 0, entity.length);
            aad[entity.length] = (byte) (index >>> 24);
            aad[entity.length + 1] = (byte) (index >>> 16);
            aad[entity.length + 2] = (byte) (index >>> 8);
            aad[entity.length + 3] = (byte) index;
            aad[entity.length + 4] = (byte) (last ? 1 : 0);
            try {
                Cipher cipher = Cipher.getInstance(TRANSFORMATION);
                cipher.init(mode, key, new GCMParameterSpec(TAG_LENGTH * 8, nonce));
                cipher.updateAAD(aad);
                return cipher.doFinal(data, 0, length);
            } catch (GeneralSecurityException e) {
                throw new IOException(mode == Cipher.DECRYPT_MODE
                        ? "Cipher stream does not authenticate (wrong key or entity, or altered)"
                        : "Encryption failed", e);
            }
        }
    }

    private static final class SegmentOutputStream extends OutputStream {
        private final OutputStream out;
        private final Sealer sealer;
        private final byte[] buffer = new byte[SEGMENT];
        private int count = 0;
        private long index = 0;
        private boolean closed = false;

        SegmentOutputStream(OutputStream out, Sealer sealer) {
            this.out = out;
            this.sealer = sealer;
        }

        @Override
        public void write(int b) throws IOException {
            write(new byte[]{(byte) b}, 0, 1);
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            if (closed) {
                throw new IOException("Stream closed");
            }
            while (len > 0) {
                if (count == SEGMENT) {
                    // A full segment is sealed only when more data follows, so the last one is
                    // known at close.
                    seal(false);
                }
                int n = Math.min(len, SEGMENT - count);
                System.arraycopy(b, off, buffer, count, n);
                count += n;
                off += n;
                len -= n;
            }
        }

        private void seal(boolean last) throws IOException {
            out.write(sealer.run(Cipher.ENCRYPT_MODE, index++, last, buffer, count));
            count = 0;
        }

        @Override
        public void flush() throws IOException {
            out.flush();
        }

        @Override
        public void close() throws IOException {
            if (closed) {
                return;
            }
            closed = true;
            try {
                seal(true);
            } finally {
                out.close();
            }
        }
    }

    private static final class SegmentInputStream extends InputStream {
        private final PushbackInputStream in;
        private final Sealer sealer;
        private final byte[] sealed = new byte[SEGMENT + TAG_LENGTH];
        private byte[] plain = new byte[0];
        private int position = 0;
        private long index = 0;
        private boolean done = false;

        SegmentInputStream(PushbackInputStream in, Sealer sealer) {
            this.in = in;
            this.sealer = sealer;
        }

        /** Opens the next segment; returns false after the last one. */
        private boolean next() throws IOException {
            while (position == plain.length) {
                if (done) {
                    return false;
                }
                int n = readFully(in, sealed, sealed.length);
                boolean last = n < sealed.length;
                if (!last) {
                    int peek = in.read();
                    if (peek < 0) {
                        last = true;
                    } else {
                        in.unread(peek);
                    }
                }
                if (n < TAG_LENGTH) {
                    throw new EOFException("Cipher stream cut short");
                }
                plain = sealer.run(Cipher.DECRYPT_MODE, index++, last, sealed, n);
                position = 0;
                done = last;
            }
            return true;
        }

        @Override
        public int read() throws IOException {
            if (!next()) {
                return -1;
            }
            return plain[position++] & 0xFF;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            if (len == 0) {
                return 0;
            }
            if (!next()) {
                return -1;
            }
            int n = Math.min(len, plain.length - position);
            System.arraycopy(plain, position, b, off, n);
            position += n;
            return n;
        }

        @Override
        public int available() {
            return plain.length - position;
        }

        @Override
        public void close() throws IOException {
            in.close();
        }
    }
}
