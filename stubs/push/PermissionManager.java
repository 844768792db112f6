// Stand-in for the push SDK's permission helper: it hands on to Android's notification permission state.
package push;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.bridemex.drivingtest.DrivingApp;

public class PermissionManager {
    private static final PermissionManager instance = new PermissionManager();
    static boolean notificationsEnabled;

    public static PermissionManager getInstance() {
        return instance;
    }

    public static void setNotificationsEnabled(boolean enabled) {
        notificationsEnabled = enabled;
    }

    public boolean getPermission() {
        return ContextCompat.checkSelfPermission(DrivingApp.getContext(), Manifest.permission.POST_NOTIFICATIONS)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Unlike a real permission request, this stub shows no prompt and ignores fallbackToSettings;
     * it only reports whether POST_NOTIFICATIONS is already granted.
     */
    public void requestPermission(boolean fallbackToSettings, PermissionCallbacks callbacks) {
        callbacks.onResult(getPermission() ? PermissionState.GRANTED : PermissionState.DENIED);
    }
}
