/*
 * Builds notifications on the "reminders" channel and the tap action that reopens the app at
 * SplashActivity, both using the application context that DrivingApp holds.
 */
package alerts;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.bridemex.driversedfreemium.R;
import com.bridemex.drivingtest.DrivingApp;
import com.bridemex.drivingtest.SplashActivity;

public class NotificationHelper {
    static final String CHANNEL_ID = "reminders";

    /**
     * A builder on the app's notification channel, created first where channels exist.
     */
    public static NotificationCompat.Builder newBuilder() {
        Context context = DrivingApp.getContext();
        // Channels exist only from Android O. Calling this on every build is allowed, because the
        // system keeps an existing channel with the same id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(
                    CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        return new NotificationCompat.Builder(context, CHANNEL_ID).setSmallIcon(R.drawable.icon);
    }

    public static PendingIntent getLaunchIntent() {
        Context context = DrivingApp.getContext();
        // From Android S a PendingIntent must state its mutability, so it is made immutable there;
        // older versions get no flag.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                PendingIntent.FLAG_IMMUTABLE : 0;
        return PendingIntent.getActivity(context, 0, new Intent(context, SplashActivity.class), flags);
    }
}
