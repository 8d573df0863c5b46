/*
 * Converts text to and from Base64 of its UTF-8 bytes. NO_WRAP keeps the encoded text on one line
 * with no trailing newline.
 */
package com.sydera.sdk.utils;

import android.util.Base64;

import java.nio.charset.Charset;

/** 与支付接口约定的编码: UTF-8文本的Base64 */
public class Encrypt {
	private static final Charset UTF8 = Charset.forName("UTF-8");

	public static String encode(String text) {
		return Base64.encodeToString(text.getBytes(UTF8), Base64.NO_WRAP);
	}

	public static String decode(String text) {
		return new String(Base64.decode(text, Base64.DEFAULT), UTF8);
	}
}
