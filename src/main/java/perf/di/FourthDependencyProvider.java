package perf.di;

import ce.b_2;
import kf.a_2;
import executor.ExecutorHolder;

/**
 * Each get() reads the component again, returning the fourth ExecutorHolder, not the third.
 */
public final class FourthDependencyProvider implements a_2 {
   private final PerfComponent component;

   public FourthDependencyProvider(PerfComponent component) {
      this.component = component;
   }

   public static FourthDependencyProvider create(PerfComponent component) {
      return new FourthDependencyProvider(component);
   }

   /**
    * The cast narrows what b_2.c returns back to ExecutorHolder.
    */
   public static ExecutorHolder provideFourthDependency(PerfComponent component) {
      return (ExecutorHolder)b_2.c(component.getFourthDependency(), "Cannot return null from a non-@Nullable @Provides method");
   }

   @Override
   public ExecutorHolder get() {
      return provideFourthDependency(this.component);
   }
}
