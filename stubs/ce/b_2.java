// Stand-in for the dependency-injection library's null check: returns its argument, throws with the message on null.
package ce;

import java.util.Objects;

public class b_2 {
    public static Object c(Object reference, String message) {
        return Objects.requireNonNull(reference, message);
    }
}
