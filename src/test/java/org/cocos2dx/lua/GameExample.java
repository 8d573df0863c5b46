/*
 * Prints results and asserts nothing. It builds AppActivity_base through its lifecycle, schedules
 * two notifications by id and cancels the second. It then fires the remaining alarm and lists each
 * posted notification along with the activity its tap opens.
 */
package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * Starts the game the way Android does, then makes the calls the Lua scripts
 * make, printing what came back: mvn -q test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

	@Test
	public void run() throws Exception {
		AppActivity_base activity = Robolectric.buildActivity(AppActivity_base.class).setup().get();
		System.out.println("started: " + (AppActivity_base.mActivity == activity ? "AppActivity_base.mActivity set" : "not set"));
		System.out.println("getMacAddress: " + AppActivity_base.getMacAddress());

		// The arguments are title, text, delay in milliseconds, id and repeat interval; an
		// interval of 0 gives a one-off alarm, as GameTest checks.
		AppActivity_base.addNoticfy("体力已满", "快回来战斗吧", 1000, 1, 0);
		AppActivity_base.addNoticfy("每日礼包", "礼包可以领取了", 60000, 2, 86400000);
		AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager alarms = shadowOf(am);
		System.out.println("alarms scheduled: " + alarms.getScheduledAlarms().size());

		// Cancelling id 2 should leave 1 alarm, down from the 2 counted above.
		AppActivity_base.cancelNoticfy(2);
		System.out.println("alarms after cancelNoticfy(2): " + alarms.getScheduledAlarms().size());

		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		// fireAlarm only sends the alarm's PendingIntent; idling the main looper runs the receiver
		// that posts the notification.
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			System.out.println("posted: " + n.extras.getString(Notification.EXTRA_TITLE) + " / "
					+ n.extras.getString(Notification.EXTRA_TEXT) + ", opens "
					+ shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		}
	}
}
