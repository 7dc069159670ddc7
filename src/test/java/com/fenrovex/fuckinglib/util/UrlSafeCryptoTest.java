/*
 * Checks that UrlSafeCrypto round-trips text, pads it with spaces to 16-byte AES blocks, uses the
 * URL-safe Base64 alphabet and refuses empty text.
 */
package com.fenrovex.fuckinglib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.util.Base64;

import com.fenrovex.fuckinglib.config.CryptoKeys;

import javax.crypto.Cipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UrlSafeCryptoTest {

	@Test
	public void roundTripPadsToBlocksInUrlSafeAlphabet() throws Exception {
		String text = "{\"user_id\":\"u42\",\"page\":3,\"time\":1700000000}";
		assertEquals(text, UrlSafeCrypto.decryptUrlSafe(UrlSafeCrypto.encryptUrlSafe(text)));

		// "abc" fills one block with spaces; 16 characters get a whole extra block
		Cipher raw = Cipher.getInstance("AES/CBC/NoPadding");
		raw.init(Cipher.DECRYPT_MODE, CryptoKeys.KEY_SPEC, CryptoKeys.IV_SPEC);
		byte[] plain = raw.doFinal(Base64.decode(UrlSafeCrypto.encryptUrlSafe("abc"), Base64.URL_SAFE));
		assertEquals("abc             ", new String(plain, "UTF-8"));
		// A full 16-byte input still gets a whole block of spaces, giving 32 bytes.
		assertEquals(32, Base64.decode(UrlSafeCrypto.encryptUrlSafe("0123456789abcdef"), Base64.URL_SAFE).length);

		boolean sawSafeChar = false;
		// Across forty ciphertexts, some character is all but sure to fall on - or _, which shows
		// the alphabet swap ran; + and / must never appear.
		for (int i = 0; i < 40; i++) {
			String enc = UrlSafeCrypto.encryptUrlSafe("payload " + i);
			assertFalse(enc, enc.contains("+") || enc.contains("/"));
			sawSafeChar |= enc.contains("-") || enc.contains("_");
			assertEquals("payload " + i, UrlSafeCrypto.decryptUrlSafe(enc));
		}
		assertTrue(sawSafeChar);
	}

	@Test
	public void emptyTextIsAnError() {
		try {
			UrlSafeCrypto.encryptUrlSafe("");
			fail();
		} catch (Exception e) {
			// Empty input throws with the message Empty string.
			assertEquals("Empty string", e.getMessage());
		}
	}
}
