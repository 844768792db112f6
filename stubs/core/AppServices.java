// Stand-in for the performance SDK's app services dependency.
package core;

public class AppServices {
}
