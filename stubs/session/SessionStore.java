// Stand-in for the performance SDK's session store dependency.
package session;

public class SessionStore {
}
