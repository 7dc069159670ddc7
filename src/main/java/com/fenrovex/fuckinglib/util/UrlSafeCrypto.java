package com.fenrovex.fuckinglib.util;

public class UrlSafeCrypto {

	public static String encryptUrlSafe(String src) throws Exception {
		AesCipher cipher = new AesCipher();
		
		String encrypted = cipher.encrypt(src);
		
		String base64Safe = encrypted.replace('+', '-').replace('/', '_');
		
		return base64Safe;
	}
	
	public static String decryptUrlSafe(String src) throws Exception {
		AesCipher cipher = new AesCipher();
		
    	String base64 = src.replace('-', '+').replace('_', '/');
    	
		String decrypted = cipher.decrypt(base64);
		
		return decrypted;
	}
}
