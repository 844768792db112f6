/*
 * Shows the notification for an alarm set by Notifications, reading the text, title and id from
 * the extras that scheduleAlarm put on the intent; a tap opens the app's launch intent.
 */
package com.bridemex.drivingtest.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import alerts.NotificationHelper;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String text = intent.getStringExtra("com.bridemex.driversedfreemium.NOTIFICATION_TEXT");
        String title = intent.getStringExtra("com.bridemex.driversedfreemium.NOTIFICATION_ACTION");
        int id = intent.getIntExtra("com.bridemex.driversedfreemium.NOTIFICATION_ID", 0);

        // BigTextStyle lets long messages expand instead of being cut to one line.
        NotificationCompat.Builder notificationBuilder = NotificationHelper
                .newBuilder()
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(NotificationHelper.getLaunchIntent())
                .setAutoCancel(true)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(text));

        // Tag plus id identify the notification, so alarms with different ids show side by side; a
        // missing id extra falls back to 0.
        NotificationManagerCompat.from(context).notify(title, id, notificationBuilder.build());
    }
}
