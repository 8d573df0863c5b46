package com.belsanex.cn.ganga.helper;

/** Stand-in for the channel framework: a signed-in user. */
public class SFOnlineUser {
	public final String id;
	public final String token;
	public final String sign;

	public SFOnlineUser(String id, String token, String sign) {
		this.id = id;
		this.token = token;
		this.sign = sign;
	}
}
