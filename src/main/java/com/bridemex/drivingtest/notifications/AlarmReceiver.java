package com.bridemex.drivingtest.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.c1_2;
import androidx.core.app.l_2;

import alerts.NotificationHelper;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        intent.getAction();

        // Reads the extras under the keys Notifications.scheduleAlarm writes. A missing id falls
        // back to 0, and missing strings come back as null.
        String text = intent.getStringExtra("com.bridemex.driversedfreemium.NOTIFICATION_TEXT");
        String title = intent.getStringExtra("com.bridemex.driversedfreemium.NOTIFICATION_ACTION");
        int id = intent.getIntExtra("com.bridemex.driversedfreemium.NOTIFICATION_ID", 0);

        l_2.e_2 notificationBuilder = NotificationHelper
                .newBuilder()
                .m(title)
                .l(text)
                .k(NotificationHelper.getLaunchIntent())
                .g(true)
                .C(new l_2.c_2()
                        .i(text));

        c1_2.d(context).g(title, id, notificationBuilder.b());
    }
}
