/*
 * Login outcome callbacks: success gets five strings, while failure and cancel get one each.
 */
package com.sydera.sdk.http;

public interface LoginListener {
	void LoginSuccess(String imei, String imeigame, String token, String sid, String sign);

	void LoginFailure(String ret);

	void LoginCanle(String ret);
}
