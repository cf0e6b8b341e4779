/*
 * Drives the daily-reading feature through the real activities under Robolectric. The first test
 * switches the setting on from settings row 12 and checks a repeating alarm for tomorrow at 07:00.
 * It then fires the alarm, checks that the notification leads to StartActivity, switches the
 * setting off and expects no alarm left. The second test turns daily reading on directly, opens
 * the read page from start row 4 and, after going back, feeds a position through the page's script
 * interface to move the daily position.
 */
package de.brarato.katechismus;

import static de.brarato.katechismus.AppRunner.*;
import static de.brarato.katechismus.SettingsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class ReadingDailyTest {

	private final NakKatechismusApplication application = NakKatechismusApplication.getInstance();

	@Test
	public void readingDailyOnPostsADailyNotificationAndOffCancelsIt() throws Exception {
		StartActivity activity = startApp();
		SettingsActivity settings = openSettings(activity);
		// The label is checked first so that the click below goes to the daily reading switch.
		assertEquals("Remind me every morning", rows(settings).get(12));
		clickRow(settings, 12);
		back(settings, activity);

		ShadowAlarmManager alarms = shadowOf((AlarmManager) application.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		// The expected trigger is built from the current clock plus one day, with hour 7 and
		// minute, second and millisecond zeroed. It matches only if the alarm is set to exactly
		// that millisecond.
		Calendar tomorrowAtSeven = new GregorianCalendar();
		tomorrowAtSeven.add(Calendar.DATE, 1);
		tomorrowAtSeven.set(Calendar.HOUR_OF_DAY, 7);
		tomorrowAtSeven.set(Calendar.MINUTE, 0);
		tomorrowAtSeven.set(Calendar.SECOND, 0);
		tomorrowAtSeven.set(Calendar.MILLISECOND, 0);
		assertEquals(tomorrowAtSeven.getTimeInMillis(), alarm.triggerAtTime);
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);

		// Firing the pending operation and idling runs the receiver, which posts notification id
		// 1. Its text is the daily position's chapter, which on a fresh start is the Foreword.
		alarm.operation.send();
		idle(0);
		Notification notification = shadowOf((NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
		assertEquals("Reading daily", shadowOf(notification).getContentTitle());
		assertEquals("Foreword", shadowOf(notification).getContentText());
		assertEquals(StartActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

		settings = openSettings(activity);
		clickRow(settings, 12);
		back(settings, activity);
		// Toggling row 12 again and leaving settings removes every scheduled alarm.
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}

	@Test
	public void readingDailyRowReadsOnFromTheDailyPositionAndMovesIt() {
		StartActivity activity = startApp();
		// Set directly, so that row 4 appears in the start list without going through settings.
		application.setReadingDaily(true);
		assertEquals("Reading daily - Go on with today's reading", rows(activity).get(4));
		clickRow(activity, 4);
		assertTrue(application.isCurrentInReadingDailyModus());
		assertEquals("file:///android_asset/index_en.html#a0.1", lastUrl(application.getWebViewReadPage()));

		// Going back makes the read page run its pause script. That script reports the position
		// through setReadonTextPositionAndReadingDailyTextPosition.
		activity.onBackPressed();
		idle(0);
		assertTrue(lastUrl(application.getWebViewReadPage()).endsWith("ReadPageWebAppInterface.setReadonTextPositionAndReadingDailyTextPosition(pos, link.name);"));
		// Calling the interface method by hand stands for the page's callback. Offset 500 in
		// anchor a1.2 becomes the daily position, named after chapter 1.2 and stored with the
		// suffix shown in the expected value.
		script(application.getWebViewReadPage()).setReadonTextPositionAndReadingDailyTextPosition("500", "a1.2");
		assertEquals("1.2 Man", application.getReadingDailyTextPosition().getPositionName());
		assertEquals("500, temp-en-100", application.getReadingDailyTextPosition().getPosition());
	}
}
