/*
 * Schedules alarms that broadcast to Cocos2dxAlarmReceiver with the full JSON attached, and
 * cancels them. The JSON id is used as the PendingIntent request code. Because extras don't take
 * part in PendingIntent matching, cancelNotify finds the alarm with a bare intent and the same id.
 */
package org.cocos2dx.lua;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public class Cocos2dxAlarmManager {

	/**
	 * 按json设置闹钟: triggerOffset毫秒后触发, tag为once时单次, 否则每intervalAtMillis毫秒重复;
	 * 同一id的闹钟会被替换
	 */
	public static void alarmNotify(Context context, String json) {
		try {
			JSONObject obj = new JSONObject(json);
			Intent intent = new Intent(context, Cocos2dxAlarmReceiver.class).putExtra("json", json);
			// FLAG_UPDATE_CURRENT swaps in the new JSON when this id already has a pending intent,
			// so the receiver sees the latest settings.
			PendingIntent pi = PendingIntent.getBroadcast(context, obj.getInt("id"), intent, PendingIntent.FLAG_UPDATE_CURRENT);
			// Wall-clock time, so a triggerOffset of 60000 fires one minute from now. RTC_WAKEUP
			// wakes the device for it.
			long triggerAt = System.currentTimeMillis() + obj.getLong("triggerOffset");
			AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			// A missing tag reads as "", which takes the repeating branch.
			if ("once".equals(obj.optString("tag"))) {
				am.set(AlarmManager.RTC_WAKEUP, triggerAt, pi);
			} else {
				// This branch needs intervalAtMillis; without it a JSONException is logged and no
				// alarm is set. An interval of 86400000 repeats daily.
				am.setRepeating(AlarmManager.RTC_WAKEUP, triggerAt, obj.getLong("intervalAtMillis"), pi);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** 取消该id的闹钟 */
	public static void cancelNotify(Context context, int id) {
		Intent intent = new Intent(context, Cocos2dxAlarmReceiver.class);
		PendingIntent pi = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pi);
	}
}
