/*
 * Schedules local reminder notifications through AlarmManager and records them in the ALARMS
 * shared preferences, so they can be cancelled and re-registered after a reboot.
 * scheduleAllNotifications cancels every stored alarm, then, if remote config enables local
 * notifications, schedules one random message and one of each reminder on days taken from remote
 * config. Each alarm gets an increasing id, kept as NEXT_ALARM_ID, which serves as both the
 * PendingIntent request code and the notification id. The same class receives BOOT_COMPLETED and
 * restores the stored alarms.
 */
package com.bridemex.drivingtest.notifications;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.bridemex.driversedfreemium.R;

import driving.ui.RemoteConfigHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public class Notifications extends BroadcastReceiver {

    /**
     * Pool for the single near-term message; scheduleAllNotifications picks one at random.
     */
    final static String[] instantMessages = {
        "📝💪Do you dare to take a practice test?",
        "Try to do a themed test. It’ll only take a few minutes! ⏳😀",
        "Are you preparing for the test?🏅Take a look at your statistics now 📈📊",
        "Now’s a good time to take a test 🕑📝",
        "Make the most of dead time ☠\ufe0f by taking a test ☑\ufe0f",
        "Revise the questions that have most tripped you up 👀❌",
        "Improve your pass rate by taking a test now 📈🙅\u200d",
        "⚠\ufe0f Let’s go! You’ve got your phone in your hand. Stop playing🕹👾 and... get studying!📚",
        "😎🏖🚗🏍🚛🚌I can already see you driving to the beach… and you? Where do you see yourself? Let’s take a test 👍",
        "Your friend’s already got a car 😬🚘. Don’t you want one too?😩🛴Let’s study!",
        "🚪😀Knock, knock! Who’s there? Let’s take a test 📝",
        "It’s time to get your license! 🛣🚗 Shall we try a practice test?"
    };

    /**
     * Each reminder is scheduled once per round, in shuffled order.
     */
    final static String[] reminderMessages = {
        "⚠\ufe0f The App is gathering dust... 💤💤💤 Don’t be lazy, get studying👩\u200d💻👨\u200d💻!",
        "It’s been a while since you opened the App 😕. Do you want to try a themed test?🚀📝",
        "Do you want to get your license or not🤔? Be consistent and very soon you’ll see the results.🏅🚗",
    };

    /**
     * In-memory copy of the stored records, filled by loadAlarms; null means storage has not been
     * read in this process.
     */
    private static ArrayList scheduledAlarms;
    /**
     * Next id to hand out; 0 means it has not yet been read from storage.
     */
    private static int nextAlarmId;

    /**
     * Record layout is id|date|repeat|text|title, which restoreAlarm and cancelAllAlarms split on
     * the pipe, so the field order must stay the same.
     */
    private static String encodeAlarm(int id, long date, long repeat, String text, String title) {
        return String.valueOf(id) + "|" + date + "|" + repeat + "|" + text + "|" + title;
    }

    /**
     * Records live under ALARM_0 up to ALARM_(count-1), with ALARM_COUNT holding the count.
     */
    private static String alarmKey(int slot) {
        return "ALARM_" + slot;
    }

    public static boolean isEnabled() {
        return RemoteConfigHelper.isLocalNotifyEnabled();
    }

    /**
     * Rebuilds a PendingIntent with the same action, receiver class and request code as
     * scheduleAlarm. Extras do not count when intents are matched, so this cancels the alarm with
     * that id.
     */
    private static void cancelAlarm(Context context, int id) {
        Intent intent = new Intent("com.bridemex.driversedfreemium.ACTION_DISPLAY_NOTIFICATION");
        intent.setClass(context, AlarmReceiver.class);
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                PendingIntent.FLAG_IMMUTABLE : 0;
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, flags);

        AlarmManager alarmManager = getAlarmManager(context);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * Reads storage only on the first call; later calls reuse scheduledAlarms, which is why
     * scheduleAlarm adds each saved record to the list as well.
     */
    private static void loadAlarms(Context context) {
        if (scheduledAlarms == null) {
            scheduledAlarms = new ArrayList();

            SharedPreferences prefs = getAlarmPrefs(context);
            nextAlarmId = prefs.getInt("NEXT_ALARM_ID", nextAlarmId);
            int count = prefs.getInt("ALARM_COUNT", 0);
            for (int i=0; i<count; i++) {
                String key = alarmKey(i);
                String alarmText = prefs.getString(key, null);
                scheduledAlarms.add(alarmText);
            }
        }
    }

    /**
     * Cancels each stored alarm by id, then wipes the ALARMS preferences except NEXT_ALARM_ID, so
     * new ids keep counting up from the last one.
     */
    public static void cancelAllAlarms(Context context) {
        loadAlarms(context);

        for (Object oAlarm : scheduledAlarms) {
            String alarmText =  (String) oAlarm;
            String[] alarmInfo = alarmText.split("\\|");

            int id = Integer.parseInt(alarmInfo[0]);
            cancelAlarm(context, id);
        }

        scheduledAlarms.clear();
        SharedPreferences prefs = getAlarmPrefs(context);

        // clear everything but keep the next alarm id
        nextAlarmId = prefs.getInt("NEXT_ALARM_ID", 0);
        SharedPreferences.Editor editor =  prefs.edit().clear();
        if (nextAlarmId != 0) editor.putInt("NEXT_ALARM_ID", nextAlarmId);
        editor.apply();
    }

    /**
     * A nonzero repeat uses setInexactRepeating, which lets the system batch firings; repeat 0
     * sets a one-shot alarm. With save true the record is appended at the current size, e.g. with
     * two stored alarms the new one goes to ALARM_2 and ALARM_COUNT becomes 3.
     */
    private static void scheduleAlarm(Context context, int id, Date date, long repeat, String text, String title, boolean save) {
        loadAlarms(context);

        Intent intent = new Intent("com.bridemex.driversedfreemium.ACTION_DISPLAY_NOTIFICATION");
        intent.setClass(context, AlarmReceiver.class);
        intent.putExtra("com.bridemex.driversedfreemium.NOTIFICATION_TEXT", text);
        intent.putExtra("com.bridemex.driversedfreemium.NOTIFICATION_ACTION", title);
        intent.putExtra("com.bridemex.driversedfreemium.NOTIFICATION_ID", id);

        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                PendingIntent.FLAG_IMMUTABLE : 0;
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, flags);

        AlarmManager alarmManager = getAlarmManager(context);
        if (repeat != 0) {
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                    date.getTime(),
                    repeat, pendingIntent);
        }
        else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, date.getTime(), pendingIntent);
        }

        if (save) {
            String alarmText = encodeAlarm(id, date.getTime(), repeat, text, title);
            SharedPreferences prefs = getAlarmPrefs(context);

            prefs.edit()
                    .putInt("ALARM_COUNT", scheduledAlarms.size() + 1)
                    .putString(alarmKey(scheduledAlarms.size()), alarmText)
                    .apply();

            scheduledAlarms.add(alarmText);
        }
    }

    private static void restoreAlarm(Context context, String alarmText, boolean save) {
        String alarmInfo[] = alarmText.split("\\|");

        int id = Integer.parseInt(alarmInfo[0]);
        Date date = new Date(Long.parseLong(alarmInfo[1]));
        long repeat = Long.parseLong(alarmInfo[2]);
        String text = alarmInfo[3];
        String title = alarmInfo[4];

        // A one-shot alarm whose time has passed (fired, or due while the device was off) is not
        // registered again.
        if (repeat == 0 && date.getTime() < System.currentTimeMillis()) return;
        scheduleAlarm(context, id, date, repeat, text, title, save);
    }

    public static void scheduleNotification(Context context, Date date, long repeat, String text, String title) {
        int id = allocateAlarmId(context);
        scheduleAlarm(context, id, date, repeat, text, title, true);
    }

    private static AlarmManager getAlarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Reads NEXT_ALARM_ID lazily with 1 as the default, treating 0 as 1, and writes the
     * incremented value back before returning. Example: a stored value of 5 returns 5 and stores
     * 6.
     */
    private static int allocateAlarmId(Context context) {
        if (nextAlarmId == 0) {
            nextAlarmId = getAlarmPrefs(context).getInt("NEXT_ALARM_ID", 1);
            if (nextAlarmId == 0) nextAlarmId = 1;
        }

        int id = nextAlarmId++;

        SharedPreferences prefs = getAlarmPrefs(context);
        prefs.edit()
                .putInt("NEXT_ALARM_ID", nextAlarmId)
                .apply();

        return id;
    }

    private static SharedPreferences getAlarmPrefs(Context context) {
        return context.getSharedPreferences("ALARMS", Context.MODE_PRIVATE);
    }

    private static void scheduleRandomMessage(Context context, int day, String[] messages) {
        scheduleMessage(context, day, messages, -1);
    }

    /**
     * Index -1 picks a random message. The date is today plus the given number of days, at the
     * remote-config hour with minute and second zero, set as a one-shot alarm titled with the app
     * name.
     */
    private static void scheduleMessage(Context context, int day, String[] messages, int index) {
        if (index == -1) {
            index = (int) (Math.random() * messages.length);
        }

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, day);
        setTimeOfDay(calendar, RemoteConfigHelper.getTimeNotify(), 0, 0);
        scheduleNotification(context, calendar.getTime(), 0, messages[index], context.getString(R.string.app_name));
    }

    /**
     * Example: a large frequency of 7 places the three reminders 7, 14 and 21 days out, each with
     * a different message because of the shuffle.
     */
    public static void scheduleAllNotifications(Context context) {
        cancelAllAlarms(context);

        if (!isEnabled()) return;

        scheduleRandomMessage(context, RemoteConfigHelper.getNotifyOrdinaryFrequency(), instantMessages);

        String[] shuffled = shuffleMessages(reminderMessages);
        for (int i=0; i<reminderMessages.length; i++) {
            scheduleMessage(context, (i+1) * RemoteConfigHelper.getNotifyLargeFrequency(), shuffled, i);
        }
    }

    private static void setTimeOfDay(Calendar calendar, int hour, int minute, int second) {
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
    }

    /**
     * Draws without replacement from a copy, giving a random permutation and leaving the original
     * array untouched.
     */
    private static String[] shuffleMessages(String[] originals) {
        ArrayList clone = new ArrayList(Arrays.asList(originals));
        String[] result = new String[originals.length];

        for (int i=0; i<result.length; i++) {
            int index = (int) (Math.random() * clone.size());
            result[i] = (String) clone.get(index);
            clone.remove(index);
        }

        return result;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Alarms do not survive a reboot, so they are re-registered from storage, all but the
        // one-shot alarms already past. They are already stored, so save is false.
        if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            // Fills scheduledAlarms from storage when this process has not read it yet, as after a
            // reboot.
            loadAlarms(context);
            for (Object oAlarm : scheduledAlarms) {
                String alarmText =  (String) oAlarm;
                restoreAlarm(context, alarmText, false);
            }
        }
    }
}
