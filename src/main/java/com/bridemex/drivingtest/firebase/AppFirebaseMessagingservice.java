/*
 * Turns incoming push messages into local notifications and passes new push tokens on. A message
 * is shown only when it carries a notification with both a title and a body, and a deeplink entry
 * in the data payload decides where a tap goes. New tokens go into the AnalyticsHelper cache and
 * to AppsFlyer.
 */
package com.bridemex.drivingtest.firebase;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import alerts.NotificationHelper;

public class AppFirebaseMessagingservice extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        if (notification != null) {
            if (notification.getTitle() != null && notification.getBody() != null) {

                NotificationCompat.Builder notificationBuilder = NotificationHelper
                    .newBuilder()
                    .setContentTitle(notification.getTitle())
                    .setContentText(notification.getBody())
                    .setAutoCancel(true);

                // With a deep link, a tap opens it through ACTION_VIEW; without one, the app's
                // launch intent is used.
                String deepLink = remoteMessage.getData().get("deeplink");
                if (deepLink != null) {
                    // Android 12 (API S) and later require a mutability flag on every
                    // PendingIntent, so FLAG_IMMUTABLE is set there.
                    int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                            PendingIntent.FLAG_IMMUTABLE : 0;

                    PendingIntent pending = PendingIntent.getActivity(this, 0,
                            new Intent(Intent.ACTION_VIEW).setData(Uri.parse(deepLink)), flags);
                    notificationBuilder.setContentIntent(pending);
                }
                else {
                    notificationBuilder.setContentIntent(NotificationHelper.getLaunchIntent());
                }

                // The fixed id 0 means each push replaces the previous push notification instead
                // of stacking.
                NotificationManagerCompat.from(this).notify(0, notificationBuilder.build());
            }
        }
    }

    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        AnalyticsHelper.setCachedToken(token);
        AppsFlyerLib.getInstance().updateServerUninstallToken(getApplicationContext(), token);
        AppsFlyerLib.getInstance().setCustomerUserId(token);
    }
}
