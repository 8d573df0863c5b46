/*
 * Declares native methods through which Java reports SDK init, login, payment and logout results
 * and passes the current activity.
 */
package org.cocos2dx.lua;

import android.app.Activity;

public class SDKPlatform 
{
	public static native void sdkInitCallback();
	public static native void sdkLoginCallback(String userToken,String threadId,String statusId);
	public static native void payComCallback(String jsonStr, int ret);
	public static native void sdkLogOutCallback();
	public static native void setActivity(Activity theActivity);

}
