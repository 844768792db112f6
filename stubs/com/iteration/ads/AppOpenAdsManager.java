// Stand-in for the ad SDK's app-open ads: no ad network is reachable here, so no ad is ever loaded.
package com.iteration.ads;

public class AppOpenAdsManager {
    private static final AppOpenAdsManager instance = new AppOpenAdsManager();

    public static AppOpenAdsManager getInstance() {
        return instance;
    }

    public void loadAd() {
    }
}
