package com.calnovia.bdcard.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Calls its listener again and again on the main thread, one tick every repeater delay, from
 * start() until stop(). The first tick comes right after start() (posted, not run inline).
 * stop() may be called from inside onRepeat and prevents the next tick; start() after stop()
 * begins a new run.
 */
public class Repeater {

    public interface RepeatListener {
        void onRepeat();
    }

    private static final long DEFAULT_DELAY = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long delay = DEFAULT_DELAY;
    private RepeatListener listener;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            if (listener != null) {
                listener.onRepeat();
            }
            // The listener may have stopped (or restarted) the repeater during the tick.
            if (running) {
                handler.removeCallbacks(tick);
                handler.postDelayed(tick, delay);
            }
        }
    };

    /**
     * Time between two ticks in milliseconds. Values below 1 are taken as 1.
     */
    public void setRepeaterDelay(long delayMillis) {
        this.delay = Math.max(1, delayMillis);
    }

    public void setRepeatListener(RepeatListener listener) {
        this.listener = listener;
    }

    /**
     * Starts ticking. A run already going is restarted, so ticks never double up.
     */
    public void start() {
        handler.removeCallbacks(tick);
        running = true;
        handler.post(tick);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }
}
