/*
 * Provider for the ExecutorHolder given to PerfComponent as its fourth constructor argument; get
 * delegates to provideFourthDependency.
 */
package perf.di;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import executor.ExecutorHolder;

public final class FourthDependencyProvider implements Provider<ExecutorHolder> {
   private final PerfComponent component;

   public FourthDependencyProvider(PerfComponent component) {
      this.component = component;
   }

   public static FourthDependencyProvider create(PerfComponent component) {
      return new FourthDependencyProvider(component);
   }

   public static ExecutorHolder provideFourthDependency(PerfComponent component) {
      // Differs from ThirdDependencyProvider only in which stored field it reads; a null throws
      // NullPointerException with this message.
      return Preconditions.checkNotNull(component.getFourthDependency(), "Cannot return null from a non-@Nullable @Provides method");
   }

   @Override
   public ExecutorHolder get() {
      return provideFourthDependency(this.component);
   }
}
