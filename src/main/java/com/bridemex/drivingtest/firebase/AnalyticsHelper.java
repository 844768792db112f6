/*
 * Sends analytics events to both Firebase Analytics and AppsFlyer and keeps the Firebase messaging
 * token in a static cache. fetchToken answers from the cache when it is set; otherwise it asks
 * Firebase and fills the cache on success. The messaging service also writes the cache whenever a
 * new token arrives.
 */
package com.bridemex.drivingtest.firebase;

import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.bridemex.drivingtest.DrivingApp;

import java.util.HashMap;

import com.google.android.gms.tasks.Task;

abstract public class AnalyticsHelper {
    static String cachedToken;

    /**
     * The callback runs synchronously when a token is cached and asynchronously otherwise.
     */
    public static void fetchToken(androidx.core.util.Consumer callback) {
        if (cachedToken != null) {
            if (callback != null) {
                callback.accept(cachedToken);
            }
            return;
        }

        FirebaseMessaging.getInstance().getToken().addOnCompleteListener((task) -> onTokenFetched(callback, task));
    }

    /**
     * A failed task leaves the cache empty and does not call the callback, so a later fetchToken
     * asks Firebase again.
     */
    private static void onTokenFetched(androidx.core.util.Consumer callback, Task<String> task) {
        if (task.isSuccessful()) {
            setCachedToken(task.getResult());
            if (callback != null) {
                callback.accept(cachedToken);
            }
        }
    }

    public static void logEvent(String name) {
        logEventWithParams(name, null);
    }

    /**
     * A null name logs nothing. Bundle entries are copied into a map for AppsFlyer; with no
     * params, AppsFlyer gets null.
     */
    public static void logEventWithParams(String name, Bundle params) {

        if (name != null) {
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(DrivingApp.getContext());
            firebaseAnalytics.logEvent(name, params);

            HashMap<String, Object> appsFlyerParams = null;
            if (params != null) {
                appsFlyerParams = new HashMap<>(params.size());
                for (String key : params.keySet()) {
                    appsFlyerParams.put(key, params.get(key));
                }
            }
            AppsFlyerLib.getInstance().logEvent(DrivingApp.getContext(), name, appsFlyerParams);
        }
    }

    static void setCachedToken(String token) {
        cachedToken = token;
    }
}
