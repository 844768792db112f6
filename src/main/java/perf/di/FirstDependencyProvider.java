/*
 * Provider that hands out the AppServices stored in a PerfComponent; create is a static shortcut
 * for the constructor.
 */
package perf.di;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import core.AppServices;

public final class FirstDependencyProvider implements Provider<AppServices> {
   private final PerfComponent component;

   public FirstDependencyProvider(PerfComponent component) {
      this.component = component;
   }

   public static FirstDependencyProvider create(PerfComponent component) {
      return new FirstDependencyProvider(component);
   }

   public static AppServices provideFirstDependency(PerfComponent component) {
      // Returns the component's stored instance, so every get gives the same object; a null field
      // throws NullPointerException.
      return Preconditions.checkNotNull(component.getFirstDependency(), "Cannot return null from a non-@Nullable @Provides method");
   }

   @Override
   public AppServices get() {
      return provideFirstDependency(this.component);
   }
}
