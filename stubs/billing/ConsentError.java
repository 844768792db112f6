// Stand-in for the billing library's product and purchase queries: no store is reachable here, so
// each query and load answers with the product alone and nothing owned.
package billing;

import android.app.Activity;

import java.util.function.Consumer;

public class ConsentError {
    public enum ProductType { NonConsumable }

    public enum SkuType { INAPP }

    public enum BillingType { INAPP }

    public static void query(Activity activity, String sku, ProductType type, BillingType billingType, Consumer<ConsentError> callback) {
        callback.accept(new ConsentError());
    }

    public static void load(Activity activity, String sku, ProductType type, SkuType skuType, Consumer<ConsentError> callback) {
        callback.accept(new ConsentError());
    }
}
