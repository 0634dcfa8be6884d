package com.alretec.reader.listener;

import android.os.Handler;

/** How a Vsofo payment ended, told to the web screen's handler (see PayResultListener). */
public class VsofoPayResultListener extends PayResultListener {

    public VsofoPayResultListener(Handler handler) {
        super(handler, "Vsofo");
    }
}
