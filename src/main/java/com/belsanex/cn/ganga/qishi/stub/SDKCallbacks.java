package com.belsanex.cn.ganga.qishi.stub;

import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;

/** Holds the login callback that the framework hands in. */
public final class SDKCallbacks {
	private static SFOnlineLoginListener callback = null;

	public static void setCallback(SFOnlineLoginListener loginListener) {
		callback = loginListener;
	}

	static SFOnlineLoginListener getCallback() {
		return callback;
	}
}
