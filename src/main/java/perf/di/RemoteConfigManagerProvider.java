package perf.di;

import com.google.firebase.perf.config.RemoteConfigManager;

import ce.b_2;
import kf.a_2;

/**
 * Each get() goes through the component, which returns RemoteConfigManager.getInstance() rather
 * than a stored value.
 */
public final class RemoteConfigManagerProvider implements a_2 {
   private final PerfComponent component;

   public RemoteConfigManagerProvider(PerfComponent component) {
      this.component = component;
   }

   public static RemoteConfigManagerProvider create(PerfComponent component) {
      return new RemoteConfigManagerProvider(component);
   }

   /**
    * The cast narrows what b_2.c returns back to RemoteConfigManager.
    */
   public static RemoteConfigManager provideRemoteConfigManager(PerfComponent component) {
      return (RemoteConfigManager)b_2.c(component.getRemoteConfigManager(), "Cannot return null from a non-@Nullable @Provides method");
   }

   @Override
   public RemoteConfigManager get() {
      return provideRemoteConfigManager(this.component);
   }
}
