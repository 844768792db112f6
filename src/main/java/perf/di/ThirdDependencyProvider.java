package perf.di;

import ce.b_2;
import kf.a_2;
import executor.ExecutorHolder;

/**
 * Each get() reads the component again, returning the third ExecutorHolder, not the fourth.
 */
public final class ThirdDependencyProvider implements a_2 {
   private final PerfComponent component;

   public ThirdDependencyProvider(PerfComponent component) {
      this.component = component;
   }

   public static ThirdDependencyProvider create(PerfComponent component) {
      return new ThirdDependencyProvider(component);
   }

   /**
    * The cast narrows what b_2.c returns back to ExecutorHolder.
    */
   public static ExecutorHolder provideThirdDependency(PerfComponent component) {
      return (ExecutorHolder)b_2.c(component.getThirdDependency(), "Cannot return null from a non-@Nullable @Provides method");
   }

   @Override
   public ExecutorHolder get() {
      return provideThirdDependency(this.component);
   }
}
