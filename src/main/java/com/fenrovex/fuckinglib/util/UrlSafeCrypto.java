/*
 * Wraps AesCipher so its Base64 output can travel in URLs: + and / become - and _ after encrypting
 * and are swapped back before decrypting; = padding and line breaks are left as they are.
 */
package com.fenrovex.fuckinglib.util;

public class UrlSafeCrypto {

	public static String encryptUrlSafe(String src) throws Exception {
		AesCipher cipher = new AesCipher();
		
		String encrypted = cipher.encrypt(src);
		
		return encrypted.replace('+', '-').replace('/', '_');
	}
	
	public static String decryptUrlSafe(String src) throws Exception {
		AesCipher cipher = new AesCipher();
		
    	String base64 = src.replace('-', '+').replace('_', '/');
    	
		return cipher.decrypt(base64);
	}
}
