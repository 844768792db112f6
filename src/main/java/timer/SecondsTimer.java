package timer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Ticks every interval on the main thread until cancelled, each tick timed from the start so that
 * none drifts. A duration of 0 never ends; any other duration calls onFinish once it has passed.
 */
public abstract class SecondsTimer {
    private final long duration;
    private final long interval;
    private long startTime;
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
            handler.postAtTime(this, startTime + elapsed + interval);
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
        startTime = SystemClock.uptimeMillis();
        handler.postAtTime(tick, startTime + interval);
    }

    public void cancel() {
        handler.removeCallbacks(tick);
    }
}
