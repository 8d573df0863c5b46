/*
 * A base Cocos2d-x activity. It loads the analytics native library when the class loads,
 * initializes analytics and `PSNetwork` in `onCreate`, and publishes itself in the static
 * `mActivity`. The static helpers use that reference to schedule or cancel local notifications
 * through `Cocos2dxAlarmManager` and to read the Wi-Fi MAC address, so they depend on `onCreate`
 * having run first.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import com.umeng.mobclickcpp.MobClickCppHelper;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.utils.PSNetwork;
import org.json.JSONException;
import org.json.JSONObject;

public class AppActivity_base extends Cocos2dxActivity
{
    public static AppActivity_base mActivity = null;
    static {
        MobClickCppHelper.loadLibrary();
    }
	
	/**
	 * 注册通知
	 * 
	 * @param title
	 *            标题
	 * @param content
	 *            内容
	 * @param triggerMS
	 *            多久后通知(毫秒)
	 * @param id
	 *            唯一标识 后台区分通知
	 * @param delayMS
	 *            间隔几毫秒重复 0为单次通知
	 */
	public static void addNoticfy(String title,String content, int triggerMS, int id, int delayMS) {
		JSONObject json = new JSONObject();
		try {
			json.put("ticker", content);
			json.put("title", title);//标题
			json.put("text", content);//内容
			// A `delayMS` of 0 or less marks a one-shot notice with tag "once". A positive value,
			// e.g. 60000, sets `intervalAtMillis` instead and omits the tag.
			if (delayMS <= 0) {
				json.put("tag", "once");
			} else {
				json.put("intervalAtMillis", delayMS);
			}
			// `triggerOffset` is the wait before the first notice, independent of the repeat
			// interval.
			json.put("triggerOffset", triggerMS);
			json.put("id", id);
			// The package name is fixed here, not taken from the running context.
			json.put("packageName", "com.guangnian.biggun");
			Cocos2dxAlarmManager.alarmNotify(mActivity, json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 取消通知
	 * 
	 * @param id
	 *            唯一标识 后台区分通知
	 */
	public static void cancelNoticfy(int id) {
		Cocos2dxAlarmManager.cancelNotify(mActivity,id);
	}
	
	/**
	 * Uses `mActivity`, so it throws a `NullPointerException` if called before `onCreate` has set
	 * it.
	 */
	public static String getMacAddress() {     
		  WifiManager wifiManager = (WifiManager) mActivity.getSystemService(Context.WIFI_SERVICE);     
		 WifiInfo wifiInfo = wifiManager.getConnectionInfo();     
		 String macAddress = wifiInfo.getMacAddress();     
		   return macAddress; } 
    
    
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{		
		super.onCreate(savedInstanceState);
	      //初始化友盟统计
        MobClickCppHelper.init(this);
		PSNetwork.init(this);
		// Assigned only after `super.onCreate` and both inits, so static callers see a fully
		// initialized activity.
		mActivity = this;

	}
    

}
