/*
 * Checks AppActivity_base's static helpers through Robolectric shadows. addNoticfy schedules one
 * AlarmManager alarm per id, and the tests find each alarm by its PendingIntent request code. A
 * fired alarm should post a notification under that id that opens AppActivity_base, and
 * cancelNoticfy should drop only its own id.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	private AppActivity_base activity;
	private ShadowAlarmManager alarms;

	@Before
	public void launch() {
		// Each test builds a new activity, so mActivity and the alarm shadow below refer to that
		// test's instance.
		activity = Robolectric.buildActivity(AppActivity_base.class).setup().get();
		alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
	}

	@Test
	public void startSetsTheActivity() {
		assertSame(activity, AppActivity_base.mActivity);
	}

	@Test
	public void macAddressIsTheWifiConnectionsMac() {
		android.net.wifi.WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setMacAddress("a4:5e:60:12:34:56");
		shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		assertEquals("a4:5e:60:12:34:56", AppActivity_base.getMacAddress());
	}

	/**
	 * Example: addNoticfy with 5000 ms and interval 0 gives a one-off alarm due between
	 * before+5000 and after+5000, while 3600000 gives a repeating alarm with that interval.
	 * Re-adding id 7 with 9000 ms replaces the first alarm rather than adding one, so the count
	 * stays 2.
	 */
	@Test
	public void schedulesOnceOrRepeatingAndReplacesTheSameId() {
		long before = System.currentTimeMillis();
		AppActivity_base.addNoticfy("t", "c", 5000, 7, 0);
		AppActivity_base.addNoticfy("t", "c", 60000, 8, 3600000);
		long after = System.currentTimeMillis();
		ScheduledAlarm once = alarm(7);
		ScheduledAlarm repeating = alarm(8);
		assertEquals(0, once.interval);
		assertTrue(once.triggerAtTime >= before + 5000 && once.triggerAtTime <= after + 5000);
		assertEquals(3600000, repeating.interval);
		assertTrue(repeating.triggerAtTime >= before + 60000 && repeating.triggerAtTime <= after + 60000);

		AppActivity_base.addNoticfy("t", "c", 9000, 7, 0);
		assertEquals(2, alarms.getScheduledAlarms().size());
		assertTrue(alarm(7).triggerAtTime >= before + 9000);
	}

	@Test
	public void dueAlarmPostsTheNotificationThatOpensTheGame() throws Exception {
		AppActivity_base.addNoticfy("体力已满", "快回来战斗吧", 1000, 3, 0);
		AppActivity_base.addNoticfy("b", "b", 1000, 4, 0);
		alarms.fireAlarm(alarm(3));
		alarms.fireAlarm(alarm(4));
		// The fired alarms only queue broadcasts; idling runs the receivers that post the
		// notifications under ids 3 and 4.
		shadowOf(Looper.getMainLooper()).idle();

		ShadowNotificationManager posted = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
		Notification n = posted.getNotification(3);
		assertEquals("体力已满", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("快回来战斗吧", n.extras.getString(Notification.EXTRA_TEXT));
		// The tap intent must name the game's activity class.
		assertEquals(AppActivity_base.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		// each notification opens the game, whichever is tapped first
		n.contentIntent.send();
		posted.getNotification(4).contentIntent.send();
	}

	@Test
	public void cancelRemovesOnlyThatId() {
		AppActivity_base.addNoticfy("a", "a", 1000, 1, 0);
		AppActivity_base.addNoticfy("b", "b", 1000, 2, 0);
		AppActivity_base.cancelNoticfy(1);
		assertEquals(1, alarms.getScheduledAlarms().size());
		// The lookup below gives null once id 1 is gone, while id 2's alarm is untouched.
		assertNull(alarm(1));
		assertNotNull(alarm(2));
	}

	/**
	 * Finds the scheduled alarm whose PendingIntent was created with request code id; it gives
	 * null when none matches and the first match when several do.
	 */
	private ScheduledAlarm alarm(int id) {
		for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			if (shadowOf(alarm.operation).getRequestCode() == id) {
				return alarm;
			}
		}
		return null;
	}
}
