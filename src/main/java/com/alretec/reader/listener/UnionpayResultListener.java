package com.alretec.reader.listener;

import android.os.Handler;

/** How a 银联 payment ended, told to the web screen's handler (see PayResultListener). */
public class UnionpayResultListener extends PayResultListener {

    public UnionpayResultListener(Handler handler) {
        super(handler, "银联");
    }
}
