package com.evrofen.main.pay.utils;

// PLACEHOLDER: written for real by its area's work.
public class Rsa {
	public static String sign(String content, String privateKey) {
		return null;
	}
}
