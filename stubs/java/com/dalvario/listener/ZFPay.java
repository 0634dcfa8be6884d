// Stand-in for the payment SDK (Pay2345), which no registry serves: what a channel's payment
// (ZFPayeco and the like) tells the PayListener that Pay2345 gives it.
package com.dalvario.listener;

public abstract class ZFPay {

    private PayListener payListener;

    public void setPayListener(PayListener listener) {
        payListener = listener;
    }

    /** The order goes to the channel. */
    protected void sendPayBefore() {
        if (payListener != null) {
            payListener.onPayBefore();
        }
    }

    /** The channel took the money. */
    protected void sendPaySuccess(String result) {
        if (payListener != null) {
            payListener.onPaySuccess(result);
        }
    }

    /** The channel answered with a refusal or an answer that can't be read. */
    protected void sendPayError(int code, String message) {
        if (payListener != null) {
            payListener.onPayError(code, message);
        }
    }

    /** The channel could not be started. */
    protected void sendError(int code, String message) {
        sendPayError(code, message);
    }
}
