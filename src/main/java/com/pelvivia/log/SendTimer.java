package com.pelvivia.log;

import android.content.Context;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Sends a start (type 0) or activation (type 1) report once, the given number of seconds after
 * start(), with the body that waits from an earlier refused send. Only the most recently started
 * timer can be cancelled.
 */
public class SendTimer {

    private static SendTimer current;

    private final Context context;
    private final int seconds;
    private final int type;
    private final int code;
    private Timer timer;

    public SendTimer(Context context, int seconds, int type, int code) {
        this.context = context.getApplicationContext();
        this.seconds = seconds;
        this.type = type;
        this.code = code;
    }

    public void start() {
        synchronized (SendTimer.class) {
            current = this;
            timer = new Timer("SendTimer", true);
        }
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                LogSender.sendStartOrActivateData(context, type, code, HeaderBuilder.getPendingBody(context));
            }
        }, seconds * 1000L);
    }

    public static void cancelCurrent() {
        synchronized (SendTimer.class) {
            if (current != null && current.timer != null) {
                current.timer.cancel();
            }
            current = null;
        }
    }
}
