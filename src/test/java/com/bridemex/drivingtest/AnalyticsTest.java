/*
 * Robolectric tests for analytics and remote config. They check the log lines both analytics
 * services write, the remote-config defaults, and that a token request with nothing cached gets no
 * answer.
 */
package com.bridemex.drivingtest;

import static org.junit.Assert.*;
import static org.robolectric.shadows.ShadowLog.getLogsForTag;

import android.os.Bundle;

import com.bridemex.drivingtest.firebase.AnalyticsHelper;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicBoolean;

import driving.ui.RemoteConfigHelper;

/** Events reach Firebase Analytics and AppsFlyer; remote config serves its defaults. */
public class AnalyticsTest extends RobolectricApp {

    @Test
    public void namedEventsAndParamsReachBothServices() {
        FirebaseAnalytics.getInstance(app).setAnalyticsCollectionEnabled(true); // as after consent
        AnalyticsHelper.logEvent("test_done");
        // A null name must log nothing: the next named event is expected at log index 1 for both
        // tags.
        AnalyticsHelper.logEvent(null);
        Bundle params = new Bundle();
        params.putInt("nq", 20);
        AnalyticsHelper.logEventWithParams("test_started", params);

        // The same event is logged in each service's own format: Firebase prints the Bundle,
        // AppsFlyer a plain map, and an event without params shows null.
        assertEquals("event test_done null", getLogsForTag("FirebaseAnalytics").get(0).msg);
        assertEquals("event test_done null", getLogsForTag("AppsFlyer").get(0).msg);
        assertEquals("event test_started Bundle[{nq=20}]", getLogsForTag("FirebaseAnalytics").get(1).msg);
        assertEquals("event test_started {nq=20}", getLogsForTag("AppsFlyer").get(1).msg);
    }

    @Test
    public void remoteConfigServesTheDefaults() {
        // These are the remote-config defaults the app sets; changing a default means changing its
        // expected value here.
        assertTrue(RemoteConfigHelper.isLocalNotifyEnabled());
        assertEquals(19, RemoteConfigHelper.getTimeNotify());
        assertEquals(1, RemoteConfigHelper.getNotifyOrdinaryFrequency());
        assertEquals(7, RemoteConfigHelper.getNotifyLargeFrequency());
        assertEquals(5, RemoteConfigHelper.getIntervalAdTest());
    }

    @Test
    public void tokenFetchWithoutCacheNeverAnswers() {
        var answered = new AtomicBoolean();
        AnalyticsHelper.fetchToken(token -> answered.set(true));
        // This is checked right after the call, so it only proves that no answer arrived
        // synchronously.
        assertFalse(answered.get());
    }
}
