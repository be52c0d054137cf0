// Stand-in for the norbetor map SDK's animation base: a named animation whose frames are delivered
// on the UI thread (about 60 a second) over its duration.
package com.norbetor.android.map.animator;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public abstract class FMAnimation {
    public interface OnFMAnimationListener {
        void beforeAnimation(String name);

        /** oldValue is the previous frame's value (the start value on the first frame). */
        void updateAnimationFrame(String name, Object oldValue, Object newValue);

        void afterAnimation(String name);
    }

    public enum FMAnimationRepeatMode {
        RESTART, REVERSE
    }

    private static final long FRAME_MS = 16;
    private static final Handler UI = new Handler(Looper.getMainLooper());

    protected final String name;
    protected long duration = 300;
    protected FMInterpolator interpolator = new FMLinearInterpolator();
    protected OnFMAnimationListener listener;
    protected FMAnimationRepeatMode repeatMode = FMAnimationRepeatMode.RESTART;
    protected int repeatCount = 0;
    private volatile boolean animating;
    private long startTime;
    private int round;
    private Object lastValue;

    protected FMAnimation(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isAnimating() {
        return animating;
    }

    public void setInterpolator(FMInterpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setOnFMAnimationListener(OnFMAnimationListener listener) {
        this.listener = listener;
    }

    /** The value at progress p (0..1) of one round; reverse runs from the end back. */
    protected abstract Object valueAt(double p, boolean reverse);

    public void start() {
        UI.removeCallbacks(frame);
        animating = true;
        round = 0;
        startTime = SystemClock.uptimeMillis();
        lastValue = valueAt(0, false);
        if (listener != null) {
            listener.beforeAnimation(name);
        }
        UI.postDelayed(frame, FRAME_MS);
    }

    public void stop() {
        UI.removeCallbacks(frame);
        animating = false;
    }

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!animating) {
                return;
            }
            long elapsed = SystemClock.uptimeMillis() - startTime;
            float t = duration <= 0 ? 1f : Math.min(1f, elapsed / (float) duration);
            boolean reverse = repeatMode == FMAnimationRepeatMode.REVERSE && round % 2 == 1;
            Object value = valueAt(interpolator.getInterpolation(t), reverse);
            Object old = lastValue;
            lastValue = value;
            if (listener != null) {
                listener.updateAnimationFrame(name, old, value);
            }
            if (!animating) {
                return;
            }
            if (t < 1f) {
                UI.postDelayed(this, FRAME_MS);
            } else if (repeatCount < 0 || round < repeatCount) {
                round++;
                startTime = SystemClock.uptimeMillis();
                UI.postDelayed(this, FRAME_MS);
            } else {
                animating = false;
                if (listener != null) {
                    listener.afterAnimation(name);
                }
            }
        }
    };
}
