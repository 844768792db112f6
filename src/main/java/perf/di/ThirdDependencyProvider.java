/*
 * Provider for the ExecutorHolder passed to PerfComponent as its third constructor argument.
 */
package perf.di;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import executor.ExecutorHolder;

public final class ThirdDependencyProvider implements Provider<ExecutorHolder> {
   private final PerfComponent component;

   public ThirdDependencyProvider(PerfComponent component) {
      this.component = component;
   }

   public static ThirdDependencyProvider create(PerfComponent component) {
      return new ThirdDependencyProvider(component);
   }

   public static ExecutorHolder provideThirdDependency(PerfComponent component) {
      // Returns the stored field, so each get gives the same object; a null field throws
      // NullPointerException.
      return Preconditions.checkNotNull(component.getThirdDependency(), "Cannot return null from a non-@Nullable @Provides method");
   }

   @Override
   public ExecutorHolder get() {
      return provideThirdDependency(this.component);
   }
}
