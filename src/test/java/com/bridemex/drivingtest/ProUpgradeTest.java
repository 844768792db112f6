/*
 * Tests the pro purchase by reading GlobalHelper.getLicenseType, which these tests expect to be 1
 * after a completed purchase and 2 otherwise. A purchase completes only after
 * ConsentManager.setDebugMode(true). SHOW_PROMOTION_KEY decides whether the offer is made at
 * start. A stored pro flag is expected to be cleared when a start finds nothing owned.
 */
package com.bridemex.drivingtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.View;

import com.bridemex.driversedfreemium.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import billing.ConsentManager;

/** The pro upgrade through the billing stand-in, which answers unpaid. */
public class ProUpgradeTest extends RobolectricApp {

    @Test
    public void upgradeStaysUnpaidUnlessTheTestPaysThenTheButtonHides() {
        MainActivity main = startMain();
        View upgrade = main.findViewById(R.id.Bt_Fullversion);
        // Without debug mode the purchase does not complete: the button stays and the type is 2.
        upgrade.performClick();
        assertEquals(View.VISIBLE, upgrade.getVisibility());
        assertEquals(2, GlobalHelper.getLicenseType());

        ConsentManager.setDebugMode(true);
        // With debug mode the same click completes the purchase: the button hides, the type
        // becomes 1 and a dialog confirms.
        upgrade.performClick();
        assertEquals(View.GONE, upgrade.getVisibility());
        assertEquals(1, GlobalHelper.getLicenseType());
        assertTrue(latestDialog().isShowing());
    }

    @Test
    public void theUpgradeIsOfferedOnlyAtTheFirstStart() {
        ConsentManager.setDebugMode(true);
        // With the promotion marked as already shown, a start makes no offer and the type stays 2.
        // After the preferences are cleared, the start offers it, the purchase completes and the
        // key is set to true.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("SHOW_PROMOTION_KEY", true).commit();
        startMain();
        assertEquals(2, GlobalHelper.getLicenseType());

        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        startMain();
        assertEquals(1, GlobalHelper.getLicenseType());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("SHOW_PROMOTION_KEY", false));
    }

    @Test
    public void aStartWithNothingOwnedTakesProAway() {
        // The pro flag is stored as true, but the splash runs without debug mode, finds nothing
        // owned and drops the type back to 2.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("PRO_UPGRADE_PREF_KEY", true).putString("pref_key_change_state", "0").commit();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(2, GlobalHelper.getLicenseType());
    }
}
