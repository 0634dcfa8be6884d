package com.alretec.reader.listener;

import android.os.Handler;

/** How a QQ钱包 payment ended, told to the web screen's handler (see PayResultListener). */
public class QQWalletResultListener extends PayResultListener {

    public QQWalletResultListener(Handler handler) {
        super(handler, "QQ钱包");
    }
}
