/*
 * Provider of SessionManager through a PerfComponent, whose getter calls
 * SessionManager.getInstance() on each request.
 */
package perf.di;

import com.google.firebase.perf.session.SessionManager;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SessionManagerProvider implements Provider<SessionManager> {
   private final PerfComponent component;

   public SessionManagerProvider(PerfComponent component) {
      this.component = component;
   }

   public static SessionManagerProvider create(PerfComponent component) {
      return new SessionManagerProvider(component);
   }

   public static SessionManager provideSessionManager(PerfComponent component) {
      // get delegates here; a null from the component throws NullPointerException carrying this
      // message.
      return Preconditions.checkNotNull(component.getSessionManager(), "Cannot return null from a non-@Nullable @Provides method");
   }

   @Override
   public SessionManager get() {
      return provideSessionManager(this.component);
   }
}
