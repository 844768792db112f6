// Stand-in for the ad SDK's banner: no ad network is reachable here; it only keeps whether banners may show.
package com.iteration.ads;

public class BannerView {
    static boolean canShow = true;

    public static void setCanShow(boolean show) {
        canShow = show;
    }
}
