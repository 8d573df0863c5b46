package com.belsanex.cn.ganga.base;

import android.app.Activity;

import com.belsanex.cn.ganga.helper.SFOnlineUser;

/** Stand-in for the channel framework: makes the framework's user from a channel login. */
public final class ISFOnlineUserHoloder {
	public static SFOnlineUser createUser(Activity activity, String id, String token, String sign) {
		return new SFOnlineUser(id, token, sign);
	}
}
