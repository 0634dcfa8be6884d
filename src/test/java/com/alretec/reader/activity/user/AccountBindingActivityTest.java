/*
 * Tests AccountBindingActivity, AccountVerifyActivity and PwdActivity against ReaderServer's user
 * center. The tests seed its accounts map and read it back, along with its tokens and smsCodes.
 * Each test signs in through Accounts.signIn, builds a screen with Robolectric, taps with
 * Accounts.tap's half-second spacing, and waits with Host.await for network answers. Screens a tap
 * would open are not run: the test reads their intents from
 * shadowOf(...).getNextStartedActivity(). The app side of a QQ binding is read from the
 * usercenter_oauth_qq_status preference, next to the server's qq field.
 */
package com.alretec.reader.activity.user;

import static com.alretec.reader.activity.user.Accounts.installQq;
import static com.alretec.reader.activity.user.Accounts.qqAnswers;
import static com.alretec.reader.activity.user.Accounts.signIn;
import static com.alretec.reader.activity.user.Accounts.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.TimeUnit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alretec.reader.app.MainApplication;
import com.winter.reader.Host;
import com.winter.reader.R;
import com.winter.reader.server.ReaderServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The account screen (as the side menu opens it) and the SMS check before unbinding, answered by
 * the stand-in user center; QQ through its stand-in, WeChat not installed.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountBindingActivityTest {
    /**
     * The number account 100002 holds: the account screen masks it as 138****5678, and the verify
     * screen shows it in full.
     */
    private static final String PHONE = "13812345678";

    private ReaderServer server;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        // Fetched before each test, so the seeding of server.userCenter in a test happens before
        // any screen asks it.
        server = Host.server();
        // The preferences the app writes its login and binding state to; the tests read what the
        // screens saved.
        prefs = MainApplication.getSharePrefer();
    }

    @After
    public void drawPendingFrames() {
        // a layout still pending in the screens' windows would be drawn in the next test's set-up
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String next(Activity activity) {
        // Consumes the recorded intent, so successive calls return the screens started in order.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void bindAndUnbindQqAndOpenThePhoneAndPasswordRows() throws Exception {
        // Account 100002 has a phone, so unbinding leads to the SMS check; in the next test,
        // 100001 has none and is offered a phone first.
        signIn(server, 100002);
        // as the side menu's account entry opens it for a signed-in reader
        final AccountBindingActivity account = Robolectric.buildActivity(AccountBindingActivity.class).setup().get();
        assertEquals("100002", text(account, R.id.dr));
        assertEquals("138****5678", text(account, R.id.dz));
        assertEquals("未绑定", text(account, R.id.e9));

        // No WeChat app is on the test device, so this tap only shows a toast.
        tap(account.findViewById(R.id.e2));
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());

        // Must come before the QQ tap, so that the sign-in intent the tap starts resolves to an
        // activity.
        installQq(account);
        tap(account.findViewById(R.id.e6));
        // Delivers QQ's allowed result; the screen then binds that openid at the server, which the
        // await below waits for.
        qqAnswers(account, "qq-openid-42");
        Host.await(() -> text(account, R.id.e9).equals("已绑定"));
        // Checks both sides of the binding: the openid is stored on the server account, and prefs
        // record status 1.
        assertEquals("qq-openid-42", server.userCenter.accounts.get(100002).qq);
        assertEquals(1, prefs.getInt("usercenter_oauth_qq_status", 0));

        // a bound QQ: the unbind panel, then the SMS check of the bound phone
        tap(account.findViewById(R.id.e6));
        assertEquals(View.VISIBLE, account.findViewById(R.id.e_).getVisibility());
        tap(account.findViewById(R.id.eg));
        // The extra oauthType "qq" names which binding to remove;
        // unbindWithTheSmsCodeOfTheBoundPhone opens the verify screen with the same extra.
        Intent verify = shadowOf(account).getNextStartedActivity();
        assertEquals(AccountVerifyActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals("qq", verify.getStringExtra("oauthType"));

        tap(account.findViewById(R.id.dv));
        Intent bindPhone = shadowOf(account).getNextStartedActivity();
        assertEquals(BindPhoneActivity.class.getName(), bindPhone.getComponent().getClassName());
        // Mode 1 is the bind-or-change view, the mode BindPhoneActivityTest opens with open(1).
        assertEquals(1, bindPhone.getIntExtra("key_flag_show_bind_phone_view", 0));
        tap(account.findViewById(R.id.e0));
        assertEquals(PwdActivity.class.getName(), next(account));
    }

    @Test
    public void aQqOfAnotherAccountIsRefusedAndUnbindingWantsAPhone() throws Exception {
        // Seeded before sign-in: 100002 already owns "qq-taken", so binding it to 100001 is
        // refused, and 100001's weixin makes WeChat show as bound.
        server.userCenter.accounts.get(100002).qq = "qq-taken";
        server.userCenter.accounts.get(100001).weixin = "wx-bound";
        signIn(server, 100001);
        final AccountBindingActivity account = Robolectric.buildActivity(AccountBindingActivity.class).setup().get();
        assertEquals("已绑定", text(account, R.id.e5));
        installQq(account);
        tap(account.findViewById(R.id.e6));
        qqAnswers(account, "qq-taken");
        // The refusal arrives as a dialog only after the server answers, so the test waits for a
        // dialog that is showing.
        Host.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("该QQ账号已绑定其他账号，请更换后重试", ((TextView) result.findViewById(R.id.ea)).getText().toString());
        assertEquals("未绑定", text(account, R.id.e9));
        // A null qq confirms the refusal left account 100001 without a QQ binding.
        assertNull(server.userCenter.accounts.get(100001).qq);
        // Closes the result dialog, so the next ShadowDialog.getLatestDialog() returns the phone
        // offer.
        Host.click(result.findViewById(R.id.eb));

        // WeChat is bound but the account has no phone to check: it is offered a phone first
        tap(account.findViewById(R.id.e2));
        tap(account.findViewById(R.id.eg));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        // The offer's R.id.ed button leads to BindPhoneActivity, checked through the next started
        // intent.
        Host.click(offer.findViewById(R.id.ed));
        assertEquals(BindPhoneActivity.class.getName(), next(account));
    }

    @Test
    public void unbindWithTheSmsCodeOfTheBoundPhone() throws Exception {
        // Bound at the server before sign-in, so the silent login sets usercenter_oauth_qq_status
        // to 1; the default 0 on the next line makes that check mean something.
        server.userCenter.accounts.get(100002).qq = "qq-openid-42";
        signIn(server, 100002);
        assertEquals(1, prefs.getInt("usercenter_oauth_qq_status", 0));
        final AccountVerifyActivity verify = Robolectric.buildActivity(AccountVerifyActivity.class,
                new Intent().putExtra("oauthType", "qq")).setup().get();
        assertEquals("手机号码：" + PHONE, text(verify, R.id.ei));

        // Submitting with the code field empty is refused on the device: a toast shows, and
        // smsCodes staying empty shows no request was made.
        tap(verify.findViewById(R.id.em));
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        assertTrue(server.userCenter.smsCodes.isEmpty());

        tap(verify.findViewById(R.id.ek));
        // Two waits: first the server receiving the send request, then the screen replacing the
        // send button with the 60 s countdown.
        Host.await(() -> server.userCenter.smsCodes.containsKey(PHONE));
        Host.await(() -> verify.findViewById(R.id.el).getVisibility() == View.VISIBLE);
        assertEquals("60s", text(verify, R.id.el));
        assertEquals(View.GONE, verify.findViewById(R.id.ek).getVisibility());

        String code = server.userCenter.smsCodes.get(PHONE);
        ((EditText) verify.findViewById(R.id.ej)).setText(code.equals("000000") ? "111111" : "000000");
        tap(verify.findViewById(R.id.em));
        Host.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code leaves the QQ binding in place on the device.
        assertEquals(1, prefs.getInt("usercenter_oauth_qq_status", 0));

        ((EditText) verify.findViewById(R.id.ej)).setText(code);
        tap(verify.findViewById(R.id.em));
        Host.await(verify::isFinishing);
        assertEquals("解除绑定成功", ShadowToast.getTextOfLatestToast());
        // Default 1, so the assertion holds only if 0 was actually stored, not merely missing.
        assertEquals(0, prefs.getInt("usercenter_oauth_qq_status", 1));
        assertNull(server.userCenter.accounts.get(100002).qq);
    }

    @Test
    public void changeThePasswordFromItsRow() throws Exception {
        signIn(server, 100001);
        AccountBindingActivity account = Robolectric.buildActivity(AccountBindingActivity.class).setup().get();
        assertEquals("修改登录密码", text(account, R.id.e1));
        tap(account.findViewById(R.id.e0));
        Intent intent = shadowOf(account).getNextStartedActivity();
        final PwdActivity pwd = Robolectric.buildActivity(PwdActivity.class, intent).setup().get();
        ((EditText) pwd.findViewById(R.id.pwd_old)).setText("not-it");
        ((EditText) pwd.findViewById(R.id.pwd_new)).setText("newpass01");
        ((EditText) pwd.findViewById(R.id.pwd_confirm)).setText("newpass02");
        // A confirmation that differs from the new password is caught before any request, so the
        // error is asserted without waiting.
        tap(pwd.findViewById(R.id.pwd_submit));
        assertEquals("两次输入的密码不一致", text(pwd, R.id.pwd_error));
        ((EditText) pwd.findViewById(R.id.pwd_confirm)).setText("newpass01");
        tap(pwd.findViewById(R.id.pwd_submit));
        // The old password is judged by the server, so this error is awaited; "secret01", typed
        // next, is account 100001's password.
        Host.await(() -> text(pwd, R.id.pwd_error).equals("原密码错误"));
        ((EditText) pwd.findViewById(R.id.pwd_old)).setText("secret01");
        tap(pwd.findViewById(R.id.pwd_submit));
        Host.await(pwd::isFinishing);
        // The server account now holds the new password, so the change reached the backend.
        assertEquals("newpass01", server.userCenter.accounts.get(100001).password);
    }
}
