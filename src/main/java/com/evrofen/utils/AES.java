package com.evrofen.utils;

// PLACEHOLDER: written for real by its area's work.
public class AES {
	public String Decrypt(String src) throws Exception {
		return null;
	}
}
