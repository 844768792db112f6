// Stand-in for the push SDK's permission callback.
package push;

import java.util.function.Consumer;

public interface PermissionCallbacks {
    void onResult(PermissionState state);

    static PermissionCallbacks of(Consumer<PermissionState> consumer) {
        return consumer::accept;
    }
}
