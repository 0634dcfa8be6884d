package com.alretec.reader.listener;

import android.os.Handler;

/** How a 支付宝 payment ended, told to the web screen's handler (see PayResultListener). */
public class AlipayResultListener extends PayResultListener {

    public AlipayResultListener(Handler handler) {
        super(handler, "支付宝");
    }
}
