// Stand-in for the usercenter2345 account SDK, which no registry serves: the 60-second wait before
// another SMS code may be asked for. The listener hears onStart(60), onTick(59..1) once a second,
// then onFinish(); stop() ends a running wait early with onStop(). All on the main thread.
package com.usercenter2345.library.util;

import android.os.Handler;
import android.os.Looper;

public class SmsCountdown {

    private static final int SECONDS = 60;

    public interface CountdownListener {
        void onStart(int times);

        void onTick(int time);

        void onFinish();

        void onStop();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private CountdownListener listener;
    private int remaining;
    private boolean counting;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            remaining--;
            if (remaining > 0) {
                if (listener != null) {
                    listener.onTick(remaining);
                }
                handler.postDelayed(this, 1000L);
            } else {
                counting = false;
                if (listener != null) {
                    listener.onFinish();
                }
            }
        }
    };

    public void setListener(CountdownListener listener) {
        this.listener = listener;
    }

    public void start() {
        handler.removeCallbacks(tick);
        remaining = SECONDS;
        counting = true;
        if (listener != null) {
            listener.onStart(remaining);
        }
        handler.postDelayed(tick, 1000L);
    }

    public void stop() {
        if (!counting) {
            return;
        }
        handler.removeCallbacks(tick);
        counting = false;
        if (listener != null) {
            listener.onStop();
        }
    }

    public boolean isCounting() {
        return counting;
    }
}
