/*
 * Tests the notification-permission banner on the main menu, the four study reminders that
 * MainActivity schedules through AlarmManager, the notification a fired reminder posts, and how
 * stored reminders are registered again after a boot broadcast. Reminders are read back two ways.
 * One is the shadow alarm schedule, as trigger times in whole seconds. The other is the ALARMS
 * preferences, which hold ALARM_COUNT and one ALARM_n string per reminder, with fields split by
 * "|".
 */
package com.bridemex.drivingtest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.provider.Settings;
import android.view.View;

import com.bridemex.driversedfreemium.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.*;
import java.util.List;

/** The permission banner, the study reminders, their display and reboot. */
public class NotificationsTest extends RobolectricApp {

    private ShadowAlarmManager alarms() {
        return shadowOf(app.getSystemService(AlarmManager.class));
    }

    private List<Long> times() {
        // Dividing by 1000 and sorting makes the comparison ignore milliseconds and scheduling
        // order.
        return alarms().getScheduledAlarms().stream().map(a -> a.getTriggerAtMs() / 1000).sorted().toList();
    }

    private SharedPreferences stored() {
        return app.getSharedPreferences("ALARMS", 0);
    }

    /**
     * Returns the epoch second of 19:00 local time, the given number of days from today; for
     * example, at19(7) is next week at 19:00.
     */
    private static long at19(int days) {
        return LocalDate.now().plusDays(days).atTime(19, 0).atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    @Test
    public void bannerShowsUntilPermittedAndOpensSettings() {
        var main = Robolectric.buildActivity(MainActivity.class).setup();
        var banner = main.get().findViewById(R.id.ctLyNotifications);
        assertEquals(View.VISIBLE, banner.getVisibility());

        main.get().findViewById(R.id.btnActivate).performClick();
        var settings = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(app.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));

        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        main.pause().resume();
        // The banner shows until POST_NOTIFICATIONS is granted. pause().resume() makes the
        // activity check again and hide it.
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void mainSchedulesFourRemindersOnce() throws Exception {
        startMain();
        startMain();
        // Three starts, one of them in a fresh process, must still leave exactly four reminders,
        // at days 1, 7, 14 and 21.
        startAsNewProcess();
        startMain();

        assertEquals(4, stored().getInt("ALARM_COUNT", 0));
        assertEquals(List.of(at19(1), at19(7), at19(14), at19(21)), times());
    }

    @Test
    public void firedAlarmPostsTheReminder() {
        startMain();
        // Field 3 of the stored record is the reminder text, which the posted notification must
        // carry.
        String message = stored().getString("ALARM_0", "").split("\\|")[3];
        // The earliest alarm is fired and the looper idled so its receiver runs and posts the
        // notification.
        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        idle();

        var manager = app.getSystemService(NotificationManager.class);
        var shown = shadowOf(manager).getAllNotifications().get(0);
        assertNotNull(manager.getNotificationChannel(shown.getChannelId()));
        assertEquals(app.getString(R.string.app_name), shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(message, shown.extras.getString(Notification.EXTRA_TEXT));
        assertNotNull(shown.contentIntent);
    }

    @Test
    public void bootReRegistersStoredAlarmsOnce() {
        long when = System.currentTimeMillis() + 3_600_000;
        // The record's second field is the trigger time in milliseconds, here one hour ahead.
        stored().edit().putInt("ALARM_COUNT", 1).putString("ALARM_0", "9|" + when + "|0|Hi|App").commit();

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();

        // After the boot broadcast the alarm is registered at exactly that time, and the count
        // stays 1, with no duplicate record.
        assertEquals(List.of(when / 1000), times());
        assertEquals(1, stored().getInt("ALARM_COUNT", 0));
    }
}
