// Stand-in for Play services' Task: a finished task, successful or not, that runs its listener at once.
package s5;

import java.util.function.Consumer;

public class j_2 {
    private final Object result;
    private final boolean successful;

    public j_2(Object result, boolean successful) {
        this.result = result;
        this.successful = successful;
    }

    public boolean o() {
        return successful;
    }

    public Object k() {
        return result;
    }

    public j_2 c(Consumer<j_2> listener) {
        listener.accept(this);
        return this;
    }
}
