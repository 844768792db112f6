// Stand-in for the ad SDK's load callbacks.
package adevents;

public interface InterstitialListener {
    void onAdLoaded(Object ad);

    void onAdFailed();
}
