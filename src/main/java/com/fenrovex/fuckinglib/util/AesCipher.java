/*
 * Encrypts and decrypts strings with AES in CBC mode using the key and IV held in CryptoKeys, and
 * carries ciphertext as Base64 text. The cipher adds no padding of its own, so encrypt pads the
 * UTF-8 bytes with spaces to a 16-byte multiple and decrypt trims them off again. Each call
 * re-initialises the one shared Cipher, so a single object must not be used from two threads at
 * once.
 */
package com.fenrovex.fuckinglib.util;

import android.util.Base64;

import com.fenrovex.fuckinglib.config.CryptoKeys;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;

public class AesCipher {
    private Cipher cipher;

    public AesCipher() {
        try {
            cipher = Cipher.getInstance("AES/CBC/NoPadding");
        } catch (Exception e) {
        }
    }

    public String encrypt(String src) throws Exception {
        if (src == null || src.length() == 0) {
            throw new Exception("Empty string");
        }

        try {
            // Re-initialising on every call restarts CBC from the same IV, so equal plaintexts
            // always give equal ciphertexts.
            cipher.init(Cipher.ENCRYPT_MODE, CryptoKeys.KEY_SPEC, CryptoKeys.IV_SPEC);

            String padded = padToBlockSize(src);

            // With NoPadding, doFinal rejects input whose byte length is not a multiple of 16,
            // which is why padding comes first.
            byte[] bytes = cipher.doFinal(padded.getBytes("UTF-8"));

            return Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (Exception e) {
            throw new Exception("[encrypt] " + e.getMessage() + " {" + src + "}");
        }
    }

    public String decrypt(String encrypted) throws Exception {
        if (encrypted == null || encrypted.length() == 0) {
            throw new Exception("Empty string");
        }

        byte[] original;
        try {
            cipher.init(Cipher.DECRYPT_MODE, CryptoKeys.KEY_SPEC, CryptoKeys.IV_SPEC);

            original = cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT));
        } catch (Exception e) {
            throw new Exception("[decrypt] " + e.getMessage() + " {" + encrypted + "}");
        }
        // trim removes the padding spaces, and also any leading or trailing whitespace that was in
        // the plaintext.
        return new String(original, "UTF-8").trim();
    }

    // Pads with spaces to a multiple of 16 UTF-8 bytes; a full extra block is added when already aligned.
    private static String padToBlockSize(String src) throws UnsupportedEncodingException {
        // Counts bytes, not chars: a 20-byte string gives overflow 4 and padding 12, for 32 bytes;
        // each added space is one UTF-8 byte.
        int overflow = src.getBytes("UTF-8").length % 16;
        int padding = 16 - overflow;

        for (int i = 0; i < padding; i++) {
            src += " ";
        }

        return src;
    }
}
