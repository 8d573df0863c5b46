/*
 * Builds a JSONObject from alternating key and value arguments. A trailing key with no value is
 * ignored, and a repeated key keeps its last value.
 */
package com.sydera.sdk.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
	/** 参数依次为键, 值, 键, 值... */
	public static JSONObject String2Json(String... keyValues) {
		JSONObject json = new JSONObject();
		try {
			for (int i = 0; i + 1 < keyValues.length; i += 2) {
				json.put(keyValues[i], keyValues[i + 1]);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
