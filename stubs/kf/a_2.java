// Stand-in for the dependency-injection library's Provider.
package kf;

public interface a_2 {
    Object get();
}
