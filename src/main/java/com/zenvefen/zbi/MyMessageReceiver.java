/*
 * Turns a matching broadcast into a status-bar notification whose text comes from a JSON string
 * extra. onReceive compares the action with cn.bmob.push.c.a and cuts the message out of the
 * extra. It then posts a notification that opens PullToRefreshActivity and calls
 * ChatFragment.setUpdateFlag with 1. Any exception in these steps, such as a null action or an
 * extra without a colon, is caught and only printed.
 */
package com.zenvefen.zbi;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

public class MyMessageReceiver extends BroadcastReceiver {

	
	@Override
	public void onReceive(Context context, Intent intent) {

		try {
			if (intent.getAction().equals(cn.bmob.push.c.a)) {

				String json = intent.getStringExtra(cn.bmob.push.c.d);
				// The text after the first colon is kept, then the leading quote and last two
				// characters are cut: "{\"alert\":\"hi\"}" gives "hi".
				String content = json.split(":", 2)[1];
				content = content.substring(content.indexOf("\"") + 1,
						content.length() - 2); // 将两头多余的"和}去掉

				NotificationManager notificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				Intent intentLauncher = new Intent();
				intentLauncher.setClass(context, PullToRefreshActivity.class);
				PendingIntent pendingIntent = PendingIntent.getActivity(
						context, 0, intentLauncher,
						Intent.FLAG_ACTIVITY_NEW_TASK);
				Notification notification = new NotificationCompat.Builder(
						context)
						.setTicker("有更新啦")
						.setContentTitle(
								context.getResources().getString(R.string.app_name))
						.setContentText(content)
						.setSmallIcon(R.drawable.app_logo)
						.setLargeIcon(
								BitmapFactory.decodeResource(context
										.getResources(), R.drawable.app_logo))
						.setContentIntent(pendingIntent).setAutoCancel(false)
						.getNotification();

				// This flag makes a tap dismiss the notification, overriding the
				// setAutoCancel(false) call above.
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				// Id 0 is reused each time, so a newer message replaces the previous notification
				// instead of adding another.
				notificationManager.notify(0,
						notification);
				ChatFragment.setUpdateFlag(context, 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
