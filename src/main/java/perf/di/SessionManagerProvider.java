package perf.di;

import com.google.firebase.perf.session.SessionManager;

import ce.b_2;
import kf.a_2;

/**
 * Each get() goes through the component, which returns SessionManager.getInstance() rather than a
 * stored value.
 */
public final class SessionManagerProvider implements a_2 {
   private final PerfComponent component;

   public SessionManagerProvider(PerfComponent component) {
      this.component = component;
   }

   public static SessionManagerProvider create(PerfComponent component) {
      return new SessionManagerProvider(component);
   }

   /**
    * The cast narrows what b_2.c returns back to SessionManager.
    */
   public static SessionManager provideSessionManager(PerfComponent component) {
      return (SessionManager)b_2.c(component.getSessionManager(), "Cannot return null from a non-@Nullable @Provides method");
   }

   @Override
   public SessionManager get() {
      return provideSessionManager(this.component);
   }
}
