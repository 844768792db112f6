/*
 * Feeds RemoteMessage objects straight into AppFirebaseMessagingservice and checks the
 * notifications it posts through the shadow NotificationManager. A message with a "deeplink" data
 * entry should open that URI with ACTION_VIEW. One without the entry should open SplashActivity.
 * One lacking a title or body should post nothing. A new token handed to the service is expected
 * to be returned by AnalyticsHelper.fetchToken.
 */
package com.bridemex.drivingtest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.net.Uri;

import com.bridemex.drivingtest.firebase.*;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.*;
import java.util.concurrent.atomic.AtomicReference;

/** Push messages become notifications opening their link or the app. */
public class PushTest extends RobolectricApp {

    private List<Notification> receive(Map<String, String> data, RemoteMessage.Notification part) {
        // Each call sets up a new service instance and returns every notification the shadow
        // manager holds at that point.
        Robolectric.setupService(AppFirebaseMessagingservice.class).onMessageReceived(new RemoteMessage(data, part));
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    private static Intent opens(Notification shown) {
        // getSavedIntent reads the intent that the notification's PendingIntent wraps.
        return shadowOf(shown.contentIntent).getSavedIntent();
    }

    @Test
    public void messageOpensItsDeepLinkOrElseTheApp() {
        var shown = receive(Map.of("deeplink", "drivingtest://gopro"), new RemoteMessage.Notification("Go pro", "No ads")).get(0);
        assertEquals("Go pro", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("No ads", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(Intent.ACTION_VIEW, opens(shown).getAction());
        assertEquals(Uri.parse("drivingtest://gopro"), opens(shown).getData());

        shown = receive(Map.of(), new RemoteMessage.Notification("Study", "Take a test")).get(0);
        assertEquals(SplashActivity.class.getName(), opens(shown).getComponent().getClassName());
    }

    @Test
    public void messageWithoutTitleAndBodyPostsNothing() {
        // Both a null notification part and a part with a null body must post nothing.
        assertTrue(receive(Map.of(), null).isEmpty());
        assertTrue(receive(Map.of(), new RemoteMessage.Notification("Study", null)).isEmpty());
    }

    @Test
    public void newTokenIsAnsweredFromTheCache() {
        Robolectric.setupService(AppFirebaseMessagingservice.class).onNewToken("tok-1");
        var answer = new AtomicReference<Object>();
        // The answer is read straight after the call with no idling, so the cached token must be
        // delivered synchronously.
        AnalyticsHelper.fetchToken(answer::set);
        assertEquals("tok-1", answer.get());
    }
}
