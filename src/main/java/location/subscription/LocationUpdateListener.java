/*
 * Callback receiving a non-null Location through onLocationChanged.
 */
package location.subscription;

import android.location.Location;

import org.jetbrains.annotations.NotNull;

public interface LocationUpdateListener {
   void onLocationChanged(@NotNull Location location);
}
