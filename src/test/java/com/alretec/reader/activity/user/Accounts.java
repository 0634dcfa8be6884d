package com.alretec.reader.activity.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.view.View;

import com.alretec.reader.app.MainApplication;
import com.alretec.reader.login.AutoLoginManager;
import com.tencent.tauth.Tencent;
import com.winter.reader.Host;
import com.winter.reader.server.ReaderServer;

/** What the account tests share: a signed-in account, and a person's taps. */
public class Accounts {

    /**
     * Signs the account in as the app finds it at a later start: its user-center token is kept
     * (the backend issued it), and the silent login syncs it into the app's user.
     */
    public static String signIn(ReaderServer server, int uid) throws Exception {
        String token = "uc-" + uid + "-test";
        server.userCenter.tokens.put(token, uid);
        final SharedPreferences prefs = MainApplication.getSharePrefer();
        prefs.edit().putString("AUTHORIZATION", token).putInt("passid", uid).putBoolean("islogin", false).commit();
        new AutoLoginManager().autoLogin();
        Host.await(() -> prefs.getBoolean("islogin", false));
        return token;
    }

    /**
     * A tap as a person makes it, not quicker than the screens take taps (ReaderUtils.isFastClick
     * drops a second tap within half a second).
     */
    public static void tap(View view) throws InterruptedException {
        Thread.sleep(510);
        Host.click(view);
    }

    /** Makes the QQ app's sign-in screen resolvable, as on a device that has QQ. */
    public static void installQq(Activity activity) {
        ComponentName qq = new ComponentName(Tencent.QQ_PACKAGE, Tencent.QQ_PACKAGE + ".Login");
        IntentFilter filter = new IntentFilter(Tencent.ACTION_LOGIN);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(qq);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(qq, filter);
    }

    /** QQ's answer to the sign-in it was opened for: the person allowed it. */
    public static void qqAnswers(Activity activity, String openId) {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
                new Intent().putExtra("openid", openId).putExtra("access_token", "qq-token-" + openId));
    }
}
