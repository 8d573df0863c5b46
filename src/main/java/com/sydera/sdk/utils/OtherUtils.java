/*
 * True for null or zero-length text; " " counts as non-empty.
 */
package com.sydera.sdk.utils;

public class OtherUtils {
	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}
}
