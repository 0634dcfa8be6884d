// Stand-in for the payment SDK (Pay2345), which no registry serves: one channel's payment, started by pay().
package com.dalvario.listener;

public interface IZFPay {

    /** Hands the order to the channel; the end comes later through the channel's PayListener. */
    String pay();
}
