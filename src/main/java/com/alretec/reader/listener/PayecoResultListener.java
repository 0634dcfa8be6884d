package com.alretec.reader.listener;

import android.os.Handler;

/** How a 易联 payment ended, told to the web screen's handler (see PayResultListener). */
public class PayecoResultListener extends PayResultListener {

    public PayecoResultListener(Handler handler) {
        super(handler, "易联");
    }
}
