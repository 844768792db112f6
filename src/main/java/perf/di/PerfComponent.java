/*
 * Holds the four dependencies passed to its constructor and returns them through package-private
 * getters called by the providers in this package. getRemoteConfigManager and getSessionManager
 * hand back the library singletons from getInstance on each call.
 */
package perf.di;

import com.google.firebase.perf.config.ConfigResolver;
import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;

import executor.ExecutorHolder;
import session.SessionStore;
import core.AppServices;

public class PerfComponent {
   private final AppServices firstDependency;
   private final SessionStore secondDependency;
   private final ExecutorHolder thirdDependency;
   /**
    * Third and fourth share the ExecutorHolder type, so only the order of constructor arguments
    * decides which provider returns which.
    */
   private final ExecutorHolder fourthDependency;

   /**
    * No argument is checked here; a null surfaces only when the matching provider's checkNotNull
    * runs.
    */
   public PerfComponent(AppServices firstDependency, SessionStore secondDependency, ExecutorHolder thirdDependency, ExecutorHolder fourthDependency) {
      this.firstDependency = firstDependency;
      this.secondDependency = secondDependency;
      this.thirdDependency = thirdDependency;
      this.fourthDependency = fourthDependency;
   }

   /**
    * Not a stored field: each call goes back to ConfigResolver.getInstance().
    */
   ConfigResolver getConfigResolver() {
      return ConfigResolver.getInstance();
   }

   AppServices getFirstDependency() {
      return this.firstDependency;
   }

   SessionStore getSecondDependency() {
      return this.secondDependency;
   }

   ExecutorHolder getThirdDependency() {
      return this.thirdDependency;
   }

   RemoteConfigManager getRemoteConfigManager() {
      return RemoteConfigManager.getInstance();
   }

   SessionManager getSessionManager() {
      return SessionManager.getInstance();
   }

   ExecutorHolder getFourthDependency() {
      return this.fourthDependency;
   }
}
