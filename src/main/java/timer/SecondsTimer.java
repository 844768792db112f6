package timer;

import android.os.Handler;
import android.os.Looper;

/**
 * Ticks every interval on the main thread until cancelled. A duration of 0 never ends; any other
 * duration calls onFinish once it has passed.
 */
public abstract class SecondsTimer {
    private final long duration;
    private final long interval;
    private long elapsed;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            elapsed += interval;
            if (duration > 0 && elapsed >= duration) {
                onFinish();
                return;
            }
            onTick(elapsed);
            handler.postDelayed(this, interval);
        }
    };

    public SecondsTimer(long duration, long interval) {
        this.duration = duration;
        this.interval = interval;
    }

    /** millis is the time counted so far. */
    public abstract void onTick(long millis);

    public abstract void onFinish();

    public void start() {
        handler.postDelayed(tick, interval);
    }

    public void cancel() {
        handler.removeCallbacks(tick);
    }
}
