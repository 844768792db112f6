// Stand-in for the ad SDK's show callbacks.
package adevents;

public class AdEventListener {
    public void onAdDismissed(boolean completed) {
    }
}
