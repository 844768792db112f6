package com.bridemex.drivingtest;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.bridemex.drivingtest.firebase.AnalyticsHelper;
import com.bridemex.drivingtest.notifications.Notifications;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import billing.ConsentManager;
import driving.ui.GraphConstants;
import driving.ui.PreferencesManager;

/**
 * Base of the app's tests. Static fields outlive a test in Robolectric's sandbox as they would
 * outlive an activity in one process, so each test starts as a fresh process of the app does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RobolectricApp {
    protected Application app;

    @Before
    public void startAsNewProcess() throws Exception {
        app = RuntimeEnvironment.getApplication();
        setStatic(PreferencesManager.class, "instance", null);
        setStatic(Notifications.class, "scheduledAlarms", null);
        setStatic(Notifications.class, "nextAlarmId", 0);
        setStatic(AnalyticsHelper.class, "cachedToken", null);
        BaseActivity.instance = null;
        SplashActivity.appStarted = false;
        GraphConstants.questionCount = 30;
        ConsentManager.setDebugMode(false);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** The main menu, as the start-up chain opens it; GlobalHelper needs a running screen. */
    protected MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    protected static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps a button of the latest dialog; its listener runs from the main looper. */
    protected static void tapDialogButton(int which) {
        latestDialog().getButton(which).performClick();
        idle();
    }
}
