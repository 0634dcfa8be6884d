// Stand-in for the payment SDK (Pay2345), which no registry serves: told how one payment ended.
package com.dalvario.listener;

public interface PayListener {

    /** The payment is handed to the channel. */
    void onPayBefore();

    /** The channel took the money; result is its confirmation. */
    void onPaySuccess(String result);

    /** The channel refused or failed. */
    void onPayError(int code, String message);

    /** The payer left the payment. */
    void onPayCancel();
}
