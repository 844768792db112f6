/*
 * Provider that returns the SessionStore held by a PerfComponent as its second constructor
 * argument.
 */
package perf.di;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import session.SessionStore;

public final class SecondDependencyProvider implements Provider<SessionStore> {
   private final PerfComponent component;

   public SecondDependencyProvider(PerfComponent component) {
      this.component = component;
   }

   public static SecondDependencyProvider create(PerfComponent component) {
      return new SecondDependencyProvider(component);
   }

   public static SessionStore provideSecondDependency(PerfComponent component) {
      // Reads the stored field, so every get returns the same object; a null field throws
      // NullPointerException here.
      return Preconditions.checkNotNull(component.getSecondDependency(), "Cannot return null from a non-@Nullable @Provides method");
   }

   @Override
   public SessionStore get() {
      return provideSecondDependency(this.component);
   }
}
