/*
 * Provider of ConfigResolver backed by a PerfComponent; get and the static provideConfigResolver
 * ask the component on each call.
 */
package perf.di;

import com.google.firebase.perf.config.ConfigResolver;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ConfigResolverProvider implements Provider<ConfigResolver> {
   private final PerfComponent component;

   public ConfigResolverProvider(PerfComponent component) {
      this.component = component;
   }

   public static ConfigResolverProvider create(PerfComponent component) {
      return new ConfigResolverProvider(component);
   }

   public static ConfigResolver provideConfigResolver(PerfComponent component) {
      // The component returns ConfigResolver.getInstance() each time; a null result throws
      // NullPointerException with this message.
      return Preconditions.checkNotNull(component.getConfigResolver(), "Cannot return null from a non-@Nullable @Provides method");
   }

   @Override
   public ConfigResolver get() {
      return provideConfigResolver(this.component);
   }
}
