/*
 * Declares a location source that handlers subscribe to and unsubscribe from through
 * IEventNotifier. start and stop each take a Kotlin Continuation, and getLastLocation returns a
 * Location.
 */
package location.subscription;

import android.location.Location;

import com.onesignal.common.events.IEventNotifier;

import org.jetbrains.annotations.NotNull;

import kotlin.coroutines.Continuation;

public interface LocationSource extends IEventNotifier {
   @Override
   boolean getHasSubscribers();

   Location getLastLocation();

   Object start(@NotNull Continuation continuation);

   Object stop(@NotNull Continuation continuation);

   @Override
   void subscribe(Object handler);

   @Override
   void unsubscribe(Object handler);
}
