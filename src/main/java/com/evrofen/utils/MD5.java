/*
 * Hashes bytes with MD5 and writes the 16-byte digest as hex.
 */
package com.evrofen.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

	/**
	 * MD5 digest of src as 32 lower-case hex digits.
	 */
	public static String strMD5(byte[] src) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(src);
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff stops negative bytes from sign-extending, so each byte prints
				// as exactly two digits.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}
}
