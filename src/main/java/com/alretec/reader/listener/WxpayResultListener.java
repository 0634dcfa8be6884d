package com.alretec.reader.listener;

import android.os.Handler;

/** How a 微信 payment ended, told to the web screen's handler (see PayResultListener). */
public class WxpayResultListener extends PayResultListener {

    public WxpayResultListener(Handler handler) {
        super(handler, "微信");
    }
}
