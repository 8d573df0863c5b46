package com.belsanex.cn.ganga.helper;

/** Stand-in for the channel framework: the login callback it hands to the plug-in. */
public interface SFOnlineLoginListener {
	void onLoginSuccess(SFOnlineUser user, Object customParams);

	void onLoginFailed(String reason, Object customParams);

	void onLogout(Object customParams);
}
