// Stand-in for the billing library's purchase flow: it answers unpaid. Nothing is owned and a purchase
// fails, unless a test itself turns debug mode on, where a test purchase succeeds.
package billing;

import android.app.Activity;

import java.util.function.Consumer;

public class ConsentManager {
    public enum Result { SUCCESS, CANCELLED, ERROR }

    public enum ConsentResult { SUCCESS, NOT_OWNED }

    public interface Listener {
        void onResult(Result result);
    }

    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void requestConsent(Activity activity, ConsentError product, Consumer<ConsentResult> callback) {
        callback.accept(ConsentResult.NOT_OWNED);
    }

    public static void purchase(Activity activity, ConsentError product, Listener listener) {
        listener.onResult(debugMode ? Result.SUCCESS : Result.ERROR);
    }
}
