package perf.di;

import ce.b_2;
import kf.a_2;
import core.AppServices;

/**
 * Each get() reads the component again; whatever the constructor received is returned, with no
 * caching here.
 */
public final class FirstDependencyProvider implements a_2 {
   private final PerfComponent component;

   public FirstDependencyProvider(PerfComponent component) {
      this.component = component;
   }

   public static FirstDependencyProvider create(PerfComponent component) {
      return new FirstDependencyProvider(component);
   }

   /**
    * The cast narrows what b_2.c returns back to AppServices.
    */
   public static AppServices provideFirstDependency(PerfComponent component) {
      return (AppServices)b_2.c(component.getFirstDependency(), "Cannot return null from a non-@Nullable @Provides method");
   }

   @Override
   public AppServices get() {
      return provideFirstDependency(this.component);
   }
}
