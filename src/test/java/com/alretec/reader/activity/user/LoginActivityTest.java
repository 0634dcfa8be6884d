/*
 * Tests LoginActivity's phone-and-SMS, name-and-password, QQ and WeChat sign-ins against
 * ReaderServer's user center and login endpoints. Each test opens the screen through
 * ReaderUtils.openLogin with a page under server.address(), and taps with Accounts.tap. The
 * results are checked in three places: the shared preferences the app writes (passid, islogin,
 * AUTHORIZATION and others), the server maps, and the BrowserFrgtActivity intent that carries the
 * page on. ShadowLooper.idleMainLooper advances Robolectric's clock, which drives the send
 * button's countdown and the QQ repeat guard.
 */
package com.alretec.reader.activity.user;

import static com.alretec.reader.activity.user.Accounts.installQq;
import static com.alretec.reader.activity.user.Accounts.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alretec.reader.activity.BrowserFrgtActivity;
import com.alretec.reader.app.MainApplication;
import com.alretec.reader.util.ReaderUtils;
import com.tencent.tauth.Tencent;
import com.winter.reader.Host;
import com.winter.reader.R;
import com.winter.reader.server.ReaderServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/**
 * The login screen, opened as a page's login link opens it, answered by the stand-in user center
 * and the app's login endpoints: phone and SMS code, name and password, QQ and WeChat.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Account 100002's number: an SMS login with it ends with passid 100002 and a nickname ending
     * in 5678.
     */
    private static final String PHONE = "13812345678";

    private ReaderServer server;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        server = Host.server();
        prefs = MainApplication.getSharePrefer();
    }

    /** The login screen as a page's login link (ReaderUtils.openLogin) opens it, with the page to go on to. */
    private LoginActivity openFromPageLink(String pageUrl) {
        Context app = RuntimeEnvironment.getApplication();
        ReaderUtils.openLogin(app, pageUrl, 1, 0);
        // The start was made from the application context, so its intent is taken from the
        // application's shadow and replayed to build the screen.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void phoneAndSmsCodeLogInSyncTheUserAndOpenThePage() throws Exception {
        // The page sits under the server address; after login, the next screen must receive this
        // exact URL.
        String page = server.address() + "/vip.html";
        final LoginActivity login = openFromPageLink(page);
        type(login, R.id.jr, PHONE);
        // Eleven digits enable the send button; the ten-digit number in
        // aBadPhoneOrNoNetworkGetsNoCode leaves it disabled.
        assertTrue(login.findViewById(R.id.jv).isEnabled());
        tap(login.findViewById(R.id.jv));
        // the backend sent the code; the button counts down
        Host.await(() -> server.userCenter.smsCodes.containsKey(PHONE));
        Host.await(() -> text(login, R.id.jv).equals("60秒后重发"));
        assertFalse(login.findViewById(R.id.jv).isEnabled());
        // Advancing the clock by one second moves the countdown from 60 to 59.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("59秒后重发", text(login, R.id.jv));

        String code = server.userCenter.smsCodes.get(PHONE);
        // A code sure to be wrong: "111111" if the real one is "000000", otherwise "000000".
        type(login, R.id.ju, code.equals("000000") ? "111111" : "000000");
        tap(login.findViewById(R.id.jx));
        Host.await(() -> "短信验证码错误".equals(toast()));
        // A wrong code leaves the person signed out.
        assertFalse(prefs.getBoolean("islogin", false));

        type(login, R.id.ju, code);
        tap(login.findViewById(R.id.jx));
        Host.await(login::isFinishing);
        assertEquals("登录成功", toast());
        assertEquals(100002, prefs.getInt("passid", 0));
        assertEquals(PHONE, prefs.getString("usercenter_phone", ""));
        assertEquals("手机用户5678", prefs.getString("nickname", ""));
        assertTrue(prefs.getBoolean("islogin", false));
        // The saved AUTHORIZATION token maps to 100002 in the server's tokens, so the app kept the
        // token the server issued.
        assertEquals(100002, (int) server.userCenter.tokens.get(prefs.getString("AUTHORIZATION", "")));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(BrowserFrgtActivity.class.getName(), next.getComponent().getClassName());
        // The url extra equals the page passed to openLogin, so the login screen carries the page
        // through to BrowserFrgtActivity.
        assertEquals(page, next.getStringExtra("url"));
    }

    @Test
    public void aBadPhoneOrNoNetworkGetsNoCode() throws Exception {
        LoginActivity login = openFromPageLink(server.address() + "/vip.html");
        type(login, R.id.jr, "1381234567");
        assertFalse(login.findViewById(R.id.jv).isEnabled());
        type(login, R.id.jr, PHONE);
        // With no active network, the tap shows R.string.hf and sends nothing.
        shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tap(login.findViewById(R.id.jv));
        assertEquals(login.getString(R.string.hf), toast());
        // The sleep and the idle give any request that did go out time to reach the server before
        // smsCodes is checked.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertTrue(server.userCenter.smsCodes.isEmpty());
    }

    @Test
    public void aSecondCodeNeedsTheCaptchaAfterTheCountdown() throws Exception {
        final LoginActivity login = openFromPageLink(server.address() + "/vip.html");
        type(login, R.id.jr, PHONE);
        tap(login.findViewById(R.id.jv));
        Host.await(() -> text(login, R.id.jv).equals("60秒后重发"));
        // Sixty-one seconds runs the countdown past its end; the button is enabled again with a
        // new label.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals("重新获取", text(login, R.id.jv));
        assertTrue(login.findViewById(R.id.jv).isEnabled());

        tap(login.findViewById(R.id.jv));
        // The second request in the session opens VerifyCodeDialog; the wait also needs the server
        // to have issued its captcha.
        Host.await(() -> ShadowDialog.getLatestDialog() instanceof VerifyCodeDialog && server.userCenter.latestCaptcha() != null);
        final VerifyCodeDialog dialog = (VerifyCodeDialog) ShadowDialog.getLatestDialog();
        String captcha = server.userCenter.latestCaptcha();
        // A four-character captcha sure to be wrong: "1111" if the real one is "0000", otherwise
        // "0000".
        dialog.getCaptchaInput().setText(captcha.equals("0000") ? "1111" : "0000");
        Host.click(dialog.getConfirmButton());
        Host.await(() -> dialog.getErrorText().getVisibility() == View.VISIBLE);
        assertEquals("图形验证码错误", dialog.getErrorText().getText().toString());
        // a new captcha came with the refusal
        Host.await(() -> !captcha.equals(server.userCenter.latestCaptcha()));

        // This types the new captcha issued with the refusal, not the one read earlier.
        dialog.getCaptchaInput().setText(server.userCenter.latestCaptcha());
        Host.click(dialog.getConfirmButton());
        // An accepted captcha closes the dialog and sends the code, so the countdown starts again
        // from 60.
        Host.await(() -> !dialog.isShowing());
        Host.await(() -> text(login, R.id.jv).equals("60秒后重发"));
        assertNotNull(server.userCenter.smsCodes.get(PHONE));
    }

    @Test
    public void nameAndPasswordLogIn() throws Exception {
        final LoginActivity login = openFromPageLink(server.address() + "/vip.html");
        // R.id.jj switches the screen to the name-and-password form; its own label then changes to
        // R.string.k6.
        tap(login.findViewById(R.id.jj));
        assertEquals(login.getString(R.string.k6), text(login, R.id.jj));
        type(login, R.id.jy, "reader01");
        type(login, R.id.k0, "secret01");
        tap(login.findViewById(R.id.k7));
        Host.await(login::isFinishing);
        assertEquals(100001, prefs.getInt("passid", 0));
        assertEquals("reader01", prefs.getString("username", ""));
        // Default 1, so the check passes only if 0 was actually stored.
        assertEquals(0, prefs.getInt("is_auto_register", 1));
        assertTrue(prefs.getBoolean("islogin", false));
        assertEquals(BrowserFrgtActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyInputIsRefusedAndAWrongPasswordBringsTheCaptcha() throws Exception {
        final LoginActivity login = openFromPageLink(server.address() + "/vip.html");
        tap(login.findViewById(R.id.jj));
        // A name of only spaces counts as empty: R.string.g4 shows at once, with no request.
        type(login, R.id.jy, "   ");
        type(login, R.id.k0, "secret01");
        tap(login.findViewById(R.id.k7));
        assertEquals(login.getString(R.string.g4), text(login, R.id.k5));
        type(login, R.id.jy, "reader01");
        type(login, R.id.k0, "   ");
        tap(login.findViewById(R.id.k7));
        assertEquals(login.getString(R.string.g3), text(login, R.id.k5));

        type(login, R.id.k0, "wrong-password");
        tap(login.findViewById(R.id.k7));
        Host.await(() -> text(login, R.id.k5).equals("用户名或密码错误"));
        // After one wrong password the captcha row R.id.k2 is still hidden; it appears only on the
        // following try.
        assertEquals(View.GONE, login.findViewById(R.id.k2).getVisibility());
        // the next try must pass the captcha: the backend answers 304 and the screen shows it
        type(login, R.id.k0, "secret01");
        tap(login.findViewById(R.id.k7));
        Host.await(() -> login.findViewById(R.id.k2).getVisibility() == View.VISIBLE);
        Host.await(() -> server.userCenter.latestCaptcha() != null);
        // Submitting with the captcha field empty is refused on the device with R.string.ic, and
        // the person stays signed out.
        tap(login.findViewById(R.id.k7));
        assertEquals(login.getString(R.string.ic), text(login, R.id.k5));
        assertFalse(prefs.getBoolean("islogin", false));

        // The correct captcha plus "secret01" signs account 100001 in.
        type(login, R.id.k3, server.userCenter.latestCaptcha());
        tap(login.findViewById(R.id.k7));
        Host.await(login::isFinishing);
        assertEquals(100001, prefs.getInt("passid", 0));
    }

    @Test
    public void qqAndWeChatLogIn() throws Exception {
        final LoginActivity login = openFromPageLink(server.address() + "/vip.html");
        // neither app is on the device
        tap(login.findViewById(R.id.jo));
        assertEquals("您还未安装微信客户端", toast());
        // QQ is not installed at this point, so the QQ tap shows R.string.fy as a toast.
        tap(login.findViewById(R.id.jn));
        assertEquals(login.getString(R.string.fy), toast());

        installQq(login);
        tap(login.findViewById(R.id.jn));
        ShadowActivity.IntentForResult qq = shadowOf(login).getNextStartedActivityForResult();
        // The request code is Tencent.REQUEST_LOGIN, the code the result below is delivered
        // against.
        assertEquals(Tencent.REQUEST_LOGIN, qq.requestCode);
        // a second tap while QQ is still open is turned away after the guard's three seconds
        tap(login.findViewById(R.id.jn));
        // Advancing three seconds lets the guard's check run and show its toast.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("请勿在短时间内重复登录", toast());

        shadowOf(login).receiveResult(qq.intent, Activity.RESULT_OK,
                new Intent().putExtra("openid", "qq-openid-7").putExtra("access_token", "qq-token-7"));
        Host.await(login::isFinishing);
        // The uid is read from prefs rather than fixed, since the QQ login may land on any
        // account; the server account with that uid must hold the openid.
        int uid = prefs.getInt("passid", 0);
        assertEquals("qq-openid-7", server.userCenter.accounts.get(uid).qq);
        assertEquals(1, prefs.getInt("usercenter_oauth_qq_status", 0));
        assertEquals("500", prefs.getString("login_type", ""));
    }
}
