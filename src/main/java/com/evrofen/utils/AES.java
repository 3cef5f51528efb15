/*
 * Turns a hex string into bytes, two digits per byte, and decrypts them with a fixed AES key,
 * returning the UTF-8 text.
 */
package com.evrofen.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 站点二维码的解密：AES/ECB/PKCS5Padding，密文为十六进制
 */
public class AES {
	private static final String KEY = "k7Q2mX9pL4vN8rT1";

	public String Decrypt(String src) throws Exception {
		// An odd last digit is dropped; a non-hex pair throws NumberFormatException.
		byte[] data = new byte[src.length() / 2];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) Integer.parseInt(src.substring(2 * i, 2 * i + 2), 16);
		}
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"));
		return new String(cipher.doFinal(data), "UTF-8");
	}
}
