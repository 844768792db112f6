package startup;

import android.app.Activity;

import com.bridemex.drivingtest.GlobalHelper;
import com.bridemex.drivingtest.MainActivity;

/**
 * Offers the pro upgrade once, and marks the offer shown.
 */
public class StartupTask {
    public static void start(Activity activity) {
        MainActivity.setPromotionShown(activity, true);
        GlobalHelper.startPurchase(activity, "startup");
    }
}
