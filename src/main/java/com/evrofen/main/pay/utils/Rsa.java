/*
 * A single static method decodes the key, builds the private key, signs the UTF-8 bytes and
 * encodes the result; an exception at any step turns into a null return.
 */
package com.evrofen.main.pay.utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * RSA 签名：商户私钥（PKCS8，Base64）对内容做 SHA1WithRSA 签名，结果为 Base64
 */
public class Rsa {

	/**
	 * 签名失败时返回 null
	 */
	public static String sign(String content, String privateKey) {
		try {
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(key);
			// The signature is over UTF-8 bytes, so whoever verifies it must hash the identical
			// text in the same encoding.
			signature.update(content.getBytes("UTF-8"));
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
