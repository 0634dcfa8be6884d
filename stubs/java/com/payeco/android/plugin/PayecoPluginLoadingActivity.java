// Stand-in for the Payeco card payment plugin, which no registry serves. No card is charged: the
// plugin answers every order unpaid (the payer left it) unless a test has called
// setPaidForTest(true). Its answer goes out as the broadcast named by the "Broadcast" extra, with
// "upPay.Rsp" = {MerchOrderId, respCode, respDesc, Status} ("0000" only for a paid order).
package com.payeco.android.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class PayecoPluginLoadingActivity extends Activity {

    private static boolean paidForTest;

    /** Only a test calls this: the orders after it are paid (true) or left unpaid (false). */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        String action = request.getStringExtra("Broadcast");
        JSONObject answer = new JSONObject();
        try {
            String orderId = "";
            try {
                orderId = new JSONObject(request.getStringExtra("upPay.Req")).optString("MerchOrderId");
            } catch (JSONException | NullPointerException e) {
                orderId = "";
            }
            answer.put("MerchOrderId", orderId);
            if (orderId.length() == 0) {
                answer.put("respCode", "1002").put("respDesc", "订单数据有误").put("Status", 0);
            } else if (paidForTest) {
                answer.put("respCode", "0000").put("respDesc", "支付成功").put("Status", 1);
            } else {
                answer.put("respCode", "1001").put("respDesc", "用户取消支付").put("Status", 0);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        if (action != null) {
            Intent result = new Intent(action);
            result.addCategory(Intent.CATEGORY_DEFAULT);
            result.putExtra("upPay.Rsp", answer.toString());
            sendBroadcast(result);
        }
        finish();
    }
}
