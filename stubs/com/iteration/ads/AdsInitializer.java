// Stand-in for the ad SDK's initializer: no ad network is reachable here, so there is nothing to set up.
package com.iteration.ads;

import android.content.Context;
import android.util.Log;

public class AdsInitializer {
    public static void init(Context context, String appKey) {
        Log.i("Ads", "init " + appKey);
    }
}
