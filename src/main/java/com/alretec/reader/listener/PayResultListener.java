package com.alretec.reader.listener;

import android.os.Handler;
import android.os.Message;

import com.dalvario.listener.PayListener;

/**
 * Tells the web screen that started a payment how it ended: 2001 when the channel took the money
 * (the screen opens the success page), 2004 with a tip when the payer left it, 2000 with the
 * reason when it failed. Without a handler nothing is told.
 */
public abstract class PayResultListener implements PayListener {

    private final Handler handler;
    private final String channelName;

    protected PayResultListener(Handler handler, String channelName) {
        this.handler = handler;
        this.channelName = channelName;
    }

    @Override
    public void onPayBefore() {
    }

    @Override
    public void onPaySuccess(String result) {
        if (handler != null) {
            handler.sendEmptyMessage(2001);
        }
    }

    @Override
    public void onPayError(int code, String message) {
        if (handler != null) {
            String text = message != null && message.length() > 0 ? message : channelName + "支付失败";
            handler.sendMessage(Message.obtain(handler, 2000, text));
        }
    }

    @Override
    public void onPayCancel() {
        if (handler != null) {
            handler.sendMessage(Message.obtain(handler, 2004, "已取消" + channelName + "支付"));
        }
    }
}
