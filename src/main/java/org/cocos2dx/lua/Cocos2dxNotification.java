/*
 * Posts a status-bar notification that opens the activity class named by `intentName` when tapped.
 * The icon is looked up by the resource name `notification_icon` in the caller's package.
 * `notifyID` serves as both the `PendingIntent` request code and the notification id, so a later
 * call with the same id replaces the earlier notification.
 */
package org.cocos2dx.lua;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

public class Cocos2dxNotification {

	public static void doNotify(Context context, String intentName, String ticker, String title, String text, int notifyID)
	{
		
		// `getIdentifier` returns 0 when no drawable of that name exists.
		int icon = context.getResources().getIdentifier("notification_icon","drawable", context.getPackageName());
		
		NotificationManager mNM = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		
		builder.setSmallIcon(icon);
		builder.setTicker(ticker);
		builder.setContentTitle(title);
		builder.setContentText(text);
		builder.setAutoCancel(true);
		
		// If `intentName` is not a loadable class, the stack trace is printed and no notification
		// is posted.
		try {
			Log.v("MyService", intentName);
			Log.v("MyService", Class.forName(intentName).toString());
			Intent intent = new Intent(context, Class.forName(intentName));

			// `CLEAR_TOP` with `SINGLE_TOP` reuses an existing instance of the target activity at
			// the top instead of stacking a new one.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

			// `FLAG_ONE_SHOT` lets the pending intent fire only once.
			PendingIntent pi = PendingIntent.getActivity(context, notifyID, intent, PendingIntent.FLAG_ONE_SHOT);
			builder.setContentIntent(pi);
			Notification notification = builder.build();
			// Defaults are set on the built notification, assigning sound first and then OR-ing in
			// vibration and lights.
			notification.defaults = Notification.DEFAULT_SOUND;
			notification.defaults |= Notification.DEFAULT_VIBRATE;
			notification.defaults |= Notification.DEFAULT_LIGHTS;

			mNM.notify(notifyID, notification);
        } catch (ClassNotFoundException e) {
        	e.printStackTrace();
        }
	}
}
