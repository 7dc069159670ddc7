/*
 * Fixed AES key and initialisation vector, each built once from the platform-default bytes of a
 * literal.
 */
package com.fenrovex.fuckinglib.config;

import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoKeys {
	public static final SecretKeySpec KEY_SPEC = new SecretKeySpec("k7Eh9Ju7Dx0Su5Zv".getBytes(), "AES");
	public static final IvParameterSpec IV_SPEC = new IvParameterSpec("n3Fh6Jc1Sd5Gb0Ye".getBytes());
}
