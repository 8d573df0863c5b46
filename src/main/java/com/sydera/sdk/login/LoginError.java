/*
 * Shows a server error code to the user in a long toast.
 */
package com.sydera.sdk.login;

import android.content.Context;
import android.widget.Toast;

public class LoginError {
	/** 提示服务器返回的错误码 */
	public static void Error(Context context, int code) {
		Toast.makeText(context, "错误码:" + code, Toast.LENGTH_LONG).show();
	}
}
