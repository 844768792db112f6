package perf.di;

import ce.b_2;
import kf.a_2;

/**
 * Each get() reads from the component again, so nothing is cached in this provider.
 */
public final class ConfigResolverProvider implements a_2 {
   private final PerfComponent component;

   public ConfigResolverProvider(PerfComponent component) {
      this.component = component;
   }

   public static ConfigResolverProvider create(PerfComponent component) {
      return new ConfigResolverProvider(component);
   }

   /**
    * The cast narrows what b_2.c returns to the resolver type this provider declares.
    */
   public static com.google.firebase.perf.config.a_2 provideConfigResolver(PerfComponent component) {
      return (com.google.firebase.perf.config.a_2)b_2.c(component.getConfigResolver(), "Cannot return null from a non-@Nullable @Provides method");
   }

   @Override
   public com.google.firebase.perf.config.a_2 get() {
      return provideConfigResolver(this.component);
   }
}
