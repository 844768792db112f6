/*
 * Launches SplashActivity with a launcher intent and follows the chain to the main menu. With no
 * stored state, a state chooser dialog appears and MainActivity does not start until an item is
 * picked. With a state already stored, no dialog shows and MainActivity starts at once.
 */
package com.bridemex.drivingtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import driving.ui.PreferencesManager;

/** The splash chain opens the main menu; only the first run asks for the state. */
public class StartupTest extends RobolectricApp {

    private void launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity.class);
        Robolectric.buildActivity(SplashActivity.class, launcher).setup();
    }

    @Test
    public void firstRunAsksForTheStateThenOpensMain() {
        launch();
        AlertDialog chooser = latestDialog();
        assertTrue(chooser.isShowing());
        // Item 1 is "California"; picking it stores state 1.
        assertEquals("California", chooser.getListView().getItemAtPosition(1));
        assertNull(nextStarted());

        shadowOf(chooser).clickOnItem(1);
        // Runs the click handling queued on the main looper before checking the stored state.
        idle();

        assertEquals(1, PreferencesManager.getInstance(app).getChangeState());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void laterRunSkipsTheChooser() {
        // The state is stored as the string "3". commit writes synchronously, so the splash screen
        // sees it on launch.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_key_change_state", "3").commit();
        launch();
        assertNull(latestDialog());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
