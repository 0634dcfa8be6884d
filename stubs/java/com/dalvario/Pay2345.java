// Stand-in for the payment SDK (Pay2345 and its channels), which no registry serves. The Payeco
// channel goes to ZFPayeco and its plugin; for the others no channel app is there to take money, so
// each of their payments ends unpaid (the payer left it) unless a test has called setPaidForTest(true).
package com.dalvario;

import android.app.Activity;

import com.dalvario.alipay.AlipayInfo;
import com.dalvario.listener.PayListener;
import com.dalvario.payeco.PayecoInfo;
import com.dalvario.payeco.ZFPayeco;
import com.dalvario.qqwallet.QQWalletInfo;
import com.dalvario.uppay.UPPayInfo;
import com.dalvario.vsofopay.VsofoPayInfo;
import com.dalvario.wxpay.WXpayInfo;

public class Pay2345 {

    private static boolean paidForTest;

    /** Only a test calls this: the payments after it succeed (true) or end unpaid (false). */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public static void pay(AlipayInfo info, Activity activity, PayListener listener) {
        finish("alipay", info, listener);
    }

    public static void pay(WXpayInfo info, Activity activity, PayListener listener) {
        finish("wxpay", info, listener);
    }

    public static void pay(UPPayInfo info, Activity activity, PayListener listener) {
        finish("uppay", info, listener);
    }

    public static void pay(PayecoInfo info, Activity activity, PayListener listener) {
        ZFPayeco payeco = new ZFPayeco(activity, info);
        payeco.setPayListener(listener);
        payeco.pay();
    }

    public static void pay(VsofoPayInfo info, Activity activity, PayListener listener) {
        finish("vsofopay", info, listener);
    }

    public static void pay(QQWalletInfo info, Activity activity, PayListener listener) {
        finish("qqwallet", info, listener);
    }

    private static void finish(String channel, Object info, PayListener listener) {
        if (listener == null) {
            return;
        }
        listener.onPayBefore();
        if (info == null) {
            listener.onPayError(99999, "订单数据为空");
        } else if (paidForTest) {
            listener.onPaySuccess(channel);
        } else {
            listener.onPayCancel();
        }
    }
}
