// Stand-in for the consent platform: no consent form can be shown here, so no vendor has consent and
// the ready branch runs at once.
package privacy;

import android.app.Activity;

public class FeatureFlags {
    public static boolean isEnabled(String vendorId) {
        return false;
    }

    public static void whenReady(Activity activity, Runnable ready, Runnable failed) {
        ready.run();
    }
}
