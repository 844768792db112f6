// Stand-in for the ad SDK's interstitials: no ad is ever there, so a load reports failure and a show
// is dismissed at once.
package interstitial;

import android.app.Activity;

import adevents.AdEventListener;
import adevents.InterstitialListener;

public class InterstitialAds {
    public static boolean isEnabled() {
        return true;
    }

    public static void load(Activity activity, String adUnitId, String amazonUuid, String placement, InterstitialListener listener, boolean preload) {
        if (listener != null) listener.onAdFailed();
    }

    public static void show(Activity activity, String adUnitId, String placement, AdEventListener listener) {
        if (listener != null) listener.onAdDismissed(false);
    }
}
