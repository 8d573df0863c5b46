/*
 * Bridges the login listener to the host SDK callbacks. On success it rebuilds the signed text
 * from the game user name, the configured app key and the login time (`sid`), and compares
 * `SignHelper`'s result with the returned `sign`. Only on a match does it build an `SFOnlineUser`,
 * carrying a URL-safe Base64 copy of `sign` as its signature. A mismatch, a failure or a cancel
 * each become `onLoginFailed`, with a reason tag of "login failed" or "login cancel".
 */
package com.belsanex.cn.ganga.qishi.stub;

import android.app.Activity;
import android.util.Log;

import com.belsanex.cn.ganga.base.ISFOnlineUserHoloder;
import com.belsanex.cn.ganga.base64.Base64;
import com.belsanex.cn.ganga.helper.SFOnlineUser;
import com.belsanex.cn.ganga.qishi.config.AppConfig;
import com.sydera.sdk.http.LoginListener;

final class LoginCallback implements LoginListener {
	private final Activity activity;
	
	 /**
	  * The stub argument is not kept; only the activity is stored, for `createUser`.
	  */
	 LoginCallback(VqsActivityStub activityStub,Activity activity){
		this.activity=activity;
		
	}
	@Override
	public void LoginSuccess(String imei, String imeigame, String token,String sid, String sign) {
		// 登录成功
		//验证签名
		// sign=签名(username=imeigame&appkey=appKey&logintime=sid)
		String signText = "username=" + imeigame + "&appkey=" + AppConfig.getInstance().appKey
				+ "&logintime=" + sid;
		String correctStr = SignHelper.sign(signText);
		correctStr=correctStr.toLowerCase();
		// The comparison ignores case, so an upper-case hex signature from the server still
		// matches the lower-cased local one.
		if(correctStr.equalsIgnoreCase(sign)){
			String signb64 = Base64.encodeBase64URLSafeString(sign.getBytes());
			// The Base64 value encodes the platform-default bytes of `sign`, not of `correctStr`.
			SFOnlineUser user = ISFOnlineUserHoloder.createUser(activity,imeigame, token, signb64);
			SDKCallbacks.getCallback().onLoginSuccess(user,"");
			
			Log.e("qishi", "login success");
		}else{
			SDKCallbacks.getCallback().onLoginFailed("login failed","");
			
			Log.e("qishi", "login failed:验签失败");
		}
		
	}
	
	@Override
	public void LoginFailure(String ret) {
		// With no callback registered, the failure is dropped silently rather than thrown.
		if(SDKCallbacks.getCallback() != null) {
			SDKCallbacks.getCallback().onLoginFailed("login failed",ret);
    	}
	}
	
	 @Override
    public void LoginCanle(String ret) {
		 if(SDKCallbacks.getCallback() != null) {
     		SDKCallbacks.getCallback().onLoginFailed("login cancel",ret);
     	}
    }
	
}
