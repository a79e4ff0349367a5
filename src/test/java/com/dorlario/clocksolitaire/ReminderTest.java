/*
 * Checks that starting the home screen schedules a daily RTC alarm for the next 21:00. Firing that
 * alarm's pending intent shows a toast, plays the reward sound and posts a notification; its text
 * is one of three string resources and it opens SplashActivity. The second half fires the same
 * alarm after notifications are saved as off, and expects no notification and no sound, so the
 * setting is read when the alarm fires, not when it is scheduled.
 */
package com.dorlario.clocksolitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;

import utility.GameDataPreference;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    @Test
    public void dailyReminderAtNinePostsOneOfTheTextsThatOpensTheSplashUnlessNotificationsAreOff() throws Exception {
        HomeScreen home = Launch.home().get();
        Context app = Launch.app();
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.getType());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        // Hour 21 on the 24-hour clock is nine in the evening, read in the default time zone
        // because Calendar.getInstance is used.
        assertEquals(21, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
        // Whenever the test runs, even after 21:00, the trigger must lie ahead of now, so the app
        // has to move a passed time to the next day.
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowSoundPool sounds = Launch.sounds();
        // Cleared so that only sounds played after the alarm count, not any the home screen played
        // while starting.
        sounds.clearPlayed();
        // operation is the PendingIntent the app registered, and send() delivers it as the alarm
        // firing would.
        alarm.operation.send();
        Launch.idle(0);
        assertEquals("Notification", ShadowToast.getTextOfLatestToast());
        // get(0) throws if nothing was posted, so a missing notification fails here.
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertTrue(Arrays.asList(app.getString(R.string.n1), app.getString(R.string.n2), app.getString(R.string.n3))
                .contains(posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString()));
        assertEquals(SplashActivity.class.getName(),
                shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
        assertTrue(sounds.wasResourcePlayed(R.raw.sound_reward));

        // Both records are reset so that the empty and not-played checks below see only what the
        // second firing does.
        notifications.cancelAll();
        sounds.clearPlayed();
        GameDataPreference.saveNotification(false);
        alarm.operation.send();
        Launch.idle(0);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        assertFalse(sounds.wasResourcePlayed(R.raw.sound_reward));
    }
}
