package com.belsanex.cn.ganga.base64;

/** Stand-in for the channel framework's Base64, handing on to android.util.Base64. */
public class Base64 {
	public static String encodeBase64URLSafeString(byte[] data) {
		return android.util.Base64.encodeToString(data,
				android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP | android.util.Base64.NO_PADDING);
	}
}
