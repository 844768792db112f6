package perf.di;

import ce.b_2;
import kf.a_2;
import session.SessionStore;

/**
 * Each get() reads the component again; whatever the constructor received is returned, with no
 * caching here.
 */
public final class SecondDependencyProvider implements a_2 {
   private final PerfComponent component;

   public SecondDependencyProvider(PerfComponent component) {
      this.component = component;
   }

   public static SecondDependencyProvider create(PerfComponent component) {
      return new SecondDependencyProvider(component);
   }

   /**
    * The cast narrows what b_2.c returns back to SessionStore.
    */
   public static SessionStore provideSecondDependency(PerfComponent component) {
      return (SessionStore)b_2.c(component.getSecondDependency(), "Cannot return null from a non-@Nullable @Provides method");
   }

   @Override
   public SessionStore get() {
      return provideSecondDependency(this.component);
   }
}
