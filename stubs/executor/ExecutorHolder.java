// Stand-in for the performance SDK's executor dependency.
package executor;

public class ExecutorHolder {
}
