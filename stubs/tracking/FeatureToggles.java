// Stand-in for the performance SDK's collection switch: it keeps the setting.
package tracking;

public class FeatureToggles {
    private static final FeatureToggles instance = new FeatureToggles();
    boolean enabled = true;

    public static FeatureToggles getInstance() {
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
