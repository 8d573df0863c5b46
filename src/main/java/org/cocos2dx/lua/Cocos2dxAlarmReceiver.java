/*
 * When an alarm fires, it parses the JSON extra, looks up the launch activity of its packageName
 * and passes that class name to Cocos2dxNotification.doNotify. Ticker, title, text and id come
 * from the JSON as well. A missing key is only logged, and no notification is shown.
 */
package org.cocos2dx.lua;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

/** 闹钟到时, 发出通知, 点击打开json中包名的启动界面 */
public class Cocos2dxAlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			JSONObject json = new JSONObject(intent.getStringExtra("json"));
			Intent launch = context.getPackageManager().getLaunchIntentForPackage(json.getString("packageName"));
			Cocos2dxNotification.doNotify(context, launch.getComponent().getClassName(), json.getString("ticker"),
					json.getString("title"), json.getString("text"), json.getInt("id"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
