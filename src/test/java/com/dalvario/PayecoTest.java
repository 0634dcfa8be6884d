package com.dalvario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dalvario.listener.PayListener;
import com.dalvario.payeco.PayecoInfo;
import com.dalvario.payeco.ZFPayeco;
import com.payeco.android.plugin.PayecoPluginLoadingActivity;
import com.winter.reader.Host;
import com.winter.reader.server.ReaderServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The Payeco card payment (ZFPayeco and the plugin) and the resent payment notices (PayReceive). */
@RunWith(RobolectricTestRunner.class)
public class PayecoTest {

    /** What the payment told its listener, in order. */
    static class Ends implements PayListener {
        final List<String> told = new ArrayList<String>();

        public void onPayBefore() {
            told.add("before");
        }

        public void onPaySuccess(String result) {
            told.add("success " + result);
        }

        public void onPayError(int code, String message) {
            told.add("error " + code);
        }

        public void onPayCancel() {
            told.add("cancel");
        }
    }

    /** Pays the order through the plugin, as the page's launchPayeco hands it over. */
    private static Ends pay(String order) {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        PayecoInfo info = new PayecoInfo();
        info.setJsonStr(order);
        ZFPayeco payeco = new ZFPayeco(page, info);
        Ends ends = new Ends();
        payeco.setPayListener(ends);
        payeco.pay();
        Intent plugin = shadowOf(page).getNextStartedActivity();
        assertEquals(PayecoPluginLoadingActivity.class.getName(), plugin.getComponent().getClassName());
        Robolectric.buildActivity(PayecoPluginLoadingActivity.class, plugin).create();
        ShadowLooper.idleMainLooper();
        return ends;
    }

    @Test
    public void onlyAPaidOrderIsASuccess() {
        assertEquals("[before, error 1001]", pay("{\"MerchOrderId\":\"A100\",\"Amount\":\"10.00\"}").told.toString());
        PayecoPluginLoadingActivity.setPaidForTest(true);
        try {
            assertEquals("[before, success 支付成功]", pay("{\"MerchOrderId\":\"A101\",\"Amount\":\"10.00\"}").told.toString());
        } finally {
            PayecoPluginLoadingActivity.setPaidForTest(false);
        }
    }

    @Test
    public void anAnswerThatCantBeReadIsAFailure() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        PayecoInfo info = new PayecoInfo();
        info.setJsonStr("{\"MerchOrderId\":\"A102\"}");
        ZFPayeco payeco = new ZFPayeco(page, info);
        Ends ends = new Ends();
        payeco.setPayListener(ends);
        payeco.pay();
        page.sendBroadcast(new Intent("com.payeco.notify").putExtra("upPay.Rsp", "<html>502</html>"));
        ShadowLooper.idleMainLooper();
        assertEquals("[before, error 6001]", ends.told.toString());
    }

    @Test
    public void anOrderNoticeIsKeptUntilTheBackendTakesIt() throws Exception {
        ReaderServer server = Host.server();
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // an earlier notice the backend refused (it names no order)
        prefs.edit().putString("orders", "{\"respCode\":\"0000\"}###").commit();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.dalvario.NOTIFY_SERVER")
                .putExtra("notify_param", "{\"MerchOrderId\":\"A103\",\"respCode\":\"0000\"}"));
        ShadowLooper.idleMainLooper();
        Host.await(() -> server.wallet.notices.size() == 1 && prefs.getString("orders", "").equals("{\"respCode\":\"0000\"}###"));
        assertEquals("A103", server.wallet.notices.get(0).get("MerchOrderId").getAsString());
        assertTrue(prefs.getString("orders", "").contains("respCode"));
    }
}
