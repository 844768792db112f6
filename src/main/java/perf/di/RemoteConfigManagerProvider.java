/*
 * Provider of RemoteConfigManager through a PerfComponent, which returns
 * RemoteConfigManager.getInstance() on every request rather than a stored field.
 */
package perf.di;

import com.google.firebase.perf.config.RemoteConfigManager;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class RemoteConfigManagerProvider implements Provider<RemoteConfigManager> {
   private final PerfComponent component;

   public RemoteConfigManagerProvider(PerfComponent component) {
      this.component = component;
   }

   public static RemoteConfigManagerProvider create(PerfComponent component) {
      return new RemoteConfigManagerProvider(component);
   }

   public static RemoteConfigManager provideRemoteConfigManager(PerfComponent component) {
      // Fails with NullPointerException and this message if the component yields null; create and
      // the constructor are interchangeable.
      return Preconditions.checkNotNull(component.getRemoteConfigManager(), "Cannot return null from a non-@Nullable @Provides method");
   }

   @Override
   public RemoteConfigManager get() {
      return provideRemoteConfigManager(this.component);
   }
}
