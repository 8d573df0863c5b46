/*
 * Computes the MD5 digest of the text's UTF-8 bytes as 32 lower-case hex characters.
 */
package com.belsanex.cn.ganga.qishi.stub;

import java.security.MessageDigest;

final class SignHelper {
	// md5 of the text, as lower-case hex
	static String sign(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// The 0xff mask turns a byte such as -1 into 255, printed as ff.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// Errors are rethrown unchecked, so callers need no try block.
			throw new IllegalStateException(e);
		}
	}
}
