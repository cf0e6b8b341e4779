/*
 * Turns a broadcast that carries a notification id, title and text into a status-bar notification
 * whose tap opens StartActivity with the same id. The activity is launched on top of a back stack
 * that TaskStackBuilder builds. On Android O and later, the receiver first registers a
 * default-importance channel and tags the notification with it. The notification is posted under
 * the id from the intent, so a later broadcast with the same id replaces the earlier notification
 * instead of adding a second one.
 */
package de.brarato.katechismus.commons;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import de.brarato.katechismus.R;
import de.brarato.katechismus.StartActivity;

public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing id falls back to -1, so every broadcast without this extra posts into, and
		// overwrites, the same notification slot.
		int notificationID = intent.getIntExtra(Constants.INTENT_NOTIFICATION_ID_INT, -1);
		String notificationTitle = intent.getStringExtra(Constants.INTENT_NOTIFICATION_TITLE_STRING);
		String notificationText = intent.getStringExtra(Constants.INTENT_NOTIFICATION_TEXT_STRING);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setContentTitle(notificationTitle).setContentText(notificationText).setSmallIcon(R.drawable.ic_launcher);
		Intent resultIntent = new Intent(context, StartActivity.class);

		// The id is forwarded as an extra, so the activity that the tap starts receives it.
		resultIntent.putExtra(Constants.INTENT_NOTIFICATION_ID_INT, notificationID);

		TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
		// Adds the parent activities declared in the manifest, so Back from StartActivity returns
		// through them.
		stackBuilder.addParentStack(StartActivity.class);
		stackBuilder.addNextIntent(resultIntent);

		// Request code 0 makes every notification from this receiver share one PendingIntent, and
		// FLAG_UPDATE_CURRENT replaces its extras with those of the most recent call.
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(resultPendingIntent);

		NotificationManager notifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		// NotificationChannel benötigt für Android ab O.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			// Create the NotificationChannel
			String channelId = "channelIdNacCatechismReminder";
			CharSequence name = "naccatechism Reminder";
			int importance = NotificationManager.IMPORTANCE_DEFAULT;
			NotificationChannel channel = new NotificationChannel(channelId, name, importance);

			builder.setChannelId(channelId);
			// Creating a channel whose id already exists does not reset its importance, so
			// repeating this on each broadcast leaves settings the user changed untouched.
			notifyMgr.createNotificationChannel(channel);
		}

		notifyMgr.notify(notificationID, builder.build());
	}
}
