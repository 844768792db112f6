/*
 * Builds a PerfComponent from four dependencies and checks that each numbered provider returns the
 * exact object it was given. The config, remote config and session providers must return the SDK's
 * shared instances. The second test builds the component with nulls and expects the fourth
 * provider to refuse one with a NullPointerException.
 */
package perf.di;

import static org.junit.Assert.*;

import com.google.firebase.perf.config.*;
import com.google.firebase.perf.session.SessionManager;

import core.AppServices;
import executor.ExecutorHolder;
import session.SessionStore;

import org.junit.Test;

/** The performance SDK's providers hand out the component's dependencies. */
public class PerfProvidersTest {

    @Test
    public void providersHandOutTheirDependencies() {
        AppServices services = new AppServices();
        SessionStore store = new SessionStore();
        ExecutorHolder third = new ExecutorHolder(), fourth = new ExecutorHolder();
        var c = new PerfComponent(services, store, third, fourth);

        // assertSame checks identity, so a provider may not copy or wrap its dependency.
        assertSame(services, new FirstDependencyProvider(c).get());
        assertSame(store, new SecondDependencyProvider(c).get());
        assertSame(third, new ThirdDependencyProvider(c).get());
        assertSame(fourth, new FourthDependencyProvider(c).get());
        assertSame(ConfigResolver.getInstance(), new ConfigResolverProvider(c).get());
        assertSame(RemoteConfigManager.getInstance(), new RemoteConfigManagerProvider(c).get());
        assertSame(SessionManager.getInstance(), new SessionManagerProvider(c).get());
    }

    @Test
    public void nullDependencyIsRefused() {
        var c = new PerfComponent(null, null, null, null);
        // The message is the standard refusal of null from a @Provides method not marked
        // @Nullable.
        Exception e = assertThrows(NullPointerException.class, () -> new FourthDependencyProvider(c).get());
        assertEquals("Cannot return null from a non-@Nullable @Provides method", e.getMessage());
    }
}
