/*
 * Robolectric tests for the wallet screens, run against the in-process ReaderServer, with account
 * 100001 signed in before each test by setUp. Cash is set up through server.wallet.record in
 * hundredths of the currency unit and read back in the formatted texts: 1250 shows as "12.50". The
 * withdrawal ways are set up through server.wallet.ways. The tests act through clicks, dialogs
 * found with ShadowDialog, and toasts, then check the screens started, the texts shown, the
 * preferences cached and the server's state. The text helpers walk the view tree depth first:
 * texts keeps only visible TextViews, and find returns the first TextView with an exact text,
 * visible or not.
 */
package com.alretec.reader.wallet.view;

import static com.alretec.reader.activity.user.Accounts.signIn;
import static com.alretec.reader.activity.user.Accounts.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alretec.reader.app.MainApplication;
import com.alretec.reader.wallet.fragment.CashRecordFragment;
import com.winter.reader.Host;
import com.winter.reader.R;
import com.winter.reader.server.ReaderServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The wallet: the cash (MyWalletActivity), exchange and withdrawal, the withdrawal settings, the cash records. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {
    /**
     * The server's key for the signed-in account: "passid:" followed by the id that setUp signs
     * in.
     */
    private static final String READER = "passid:100001";
    /**
     * Replaced in setUp before every test, so records and ways set in one test do not carry into
     * the next.
     */
    private ReaderServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.server();
        signIn(server, 100001);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts that the view shows, in order. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        // An EditText is a TextView too, so an input's current text is collected like a label.
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static View find(View view, String text) {
        // Visibility is not checked, and the first match in child order wins; with no match the
        // search returns null.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static Dialog dialog() {
        // Returns the latest dialog even after it has closed, so the waits also check isShowing()
        // or the dialog's texts.
        return ShadowDialog.getLatestDialog();
    }

    private static void press(Dialog dialog, String button) {
        Host.click(find(dialog.getWindow().getDecorView(), button));
    }

    @Test
    public void theWalletShowsTheCashAndLeadsToExchangeAndInvitations() throws Exception {
        // 1250 hundredths is shown as "12.50" and is also cached under user_cash.
        server.wallet.record(READER, 1250, "好友阅读奖励");
        final MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        Host.await(() -> text(wallet, R.id.a3o).equals("12.50"));
        assertEquals("12.50", MainApplication.getSharePrefer().getString("user_cash", ""));
        assertEquals("邀请好友，领现金红包", text(wallet, R.id.a3v));
        Host.click(wallet.findViewById(R.id.a3p));
        assertEquals(CashExchangeActivity.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());

        // The invitation screen is named by a string, and it is registered with the shadow package
        // manager so the click can start it.
        ComponentName invite = new ComponentName(wallet, "com.alretec.reader.inviteDisciple.activity.InviteDiscipleActivity");
        shadowOf(wallet.getPackageManager()).addActivityIfNotPresent(invite);
        Host.click(wallet.findViewById(R.id.a3r));
        assertEquals(invite, shadowOf(wallet).getNextStartedActivity().getComponent());
    }

    @Test
    public void optionsAreCheckedConfirmedAndApplied() throws Exception {
        server.wallet.record(READER, 300, "好友阅读奖励");
        final CashExchangeActivity exchange = Robolectric.buildActivity(CashExchangeActivity.class).setup().get();
        final RecyclerView grid = exchange.findViewById(R.id.hq);
        // Waits for all five options to be laid out in the grid before reading any of them.
        Host.await(() -> grid.getChildCount() == 5);
        assertEquals("提现1元", ((TextView) grid.getChildAt(0)).getText().toString());

        // a withdrawal without a default account offers the settings
        Host.click(grid.getChildAt(0));
        Host.await(() -> dialog() != null && dialog().isShowing());
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("未设置默认打款账号,请前往设置"));
        press(dialog(), "确定");
        assertEquals(GetCashSettingActivity.class.getName(), shadowOf(exchange).getNextStartedActivity().getComponent().getClassName());

        // The balance is 3.00, so the 5-unit exchange is refused with a toast and no dialog opens.
        Host.click(find(grid, "5元兑550阅读币"));
        Host.await(() -> "余额不足，快去邀请好友领现金红包吧".equals(ShadowToast.getTextOfLatestToast()));

        Host.click(find(grid, "1元兑100阅读币"));
        Host.await(() -> dialog().isShowing() && texts(dialog().getWindow().getDecorView()).contains("兑换确认"));
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("是否确认花费1元兑换100阅读币"));
        press(dialog(), "确定");
        Host.await(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
        // 3.00 minus the 1-unit exchange leaves 2.00, and the 100 coins bought show up in the
        // cached currency_total.
        Host.await(() -> text(exchange, R.id.hl).equals("2.00元"));
        assertEquals(100, MainApplication.getSharePrefer().getInt("currency_total", 0));

        // The way is set up directly on the server; defaultWay 2 is the same value the settings
        // test reaches by making this way the default.
        server.wallet.ways(READER).alipayAccount = "reader@example.com";
        server.wallet.ways(READER).alipayName = "张三";
        server.wallet.ways(READER).defaultWay = 2;
        Host.click(grid.getChildAt(0));
        Host.await(() -> texts(dialog().getWindow().getDecorView()).contains("张三的【支付宝】"));
        press(dialog(), "确定");
        Host.await(() -> "提现申请提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // The withdrawal of 1 takes the balance from 2.00 down to 1.00.
        Host.await(() -> text(exchange, R.id.hl).equals("1.00元"));
        tap(exchange.findViewById(R.id.hr));
        Intent record = shadowOf(exchange).getNextStartedActivity();
        assertEquals(CashExchangeRecordActivity.class.getName(), record.getComponent().getClassName());
        // Tab index 2 is the page titled 兑换 in the records test.
        assertEquals(2, record.getIntExtra("tab_item", 0));
    }

    @Test
    public void aWayBecomesTheDefaultOnlyWhenComplete() throws Exception {
        final GetCashSettingActivity settings = Robolectric.buildActivity(GetCashSettingActivity.class).setup().get();
        // The bind text changes to 去绑定 only once the server's answer is bound, so the taps below
        // act on loaded data.
        Host.await(() -> text(settings, R.id.it).equals("去绑定"));
        tap(settings.findViewById(R.id.is));
        assertEquals("微信未绑定", ShadowToast.getTextOfLatestToast());
        tap(settings.findViewById(R.id.it));
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        tap(settings.findViewById(R.id.ix));
        assertEquals("支付宝信息未补充完整", ShadowToast.getTextOfLatestToast());

        // Opens the account input dialog, which is then used three times: empty, too long, and
        // valid.
        tap(settings.findViewById(R.id.iz));
        Dialog edit = dialog();
        press(edit, "确定");
        assertEquals("输入为空", ShadowToast.getTextOfLatestToast());
        // The empty text finds the dialog's input; this relies on no other empty TextView coming
        // first in the dialog's tree.
        EditText input = (EditText) find(edit.getWindow().getDecorView(), "");
        // 36 characters is over the length limit, so the dialog stays open with a toast.
        input.setText("123456789012345678901234567890123456");
        press(edit, "确定");
        assertEquals("长度超出限制", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isShowing());
        input.setText("reader@example.com");
        press(edit, "确定");
        assertFalse(edit.isShowing());
        Host.await(() -> text(settings, R.id.iy).equals("reader@example.com"));
        tap(settings.findViewById(R.id.j1));
        ((EditText) find(dialog().getWindow().getDecorView(), "")).setText("张三");
        press(dialog(), "确定");
        Host.await(() -> text(settings, R.id.j0).equals("张三"));
        assertEquals("张三", server.wallet.ways(READER).alipayName);

        // With both account and name filled, the way is complete, so tapping it now makes it the
        // default.
        tap(settings.findViewById(R.id.ix));
        Host.await(() -> text(settings, R.id.ix).equals("默认"));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.iw).getVisibility());
        assertEquals(2, server.wallet.ways(READER).defaultWay);
        settings.onBackPressed();
        // Going back hands result code 2 to the caller, the same value as the default way that was
        // just set.
        assertEquals(2, shadowOf(settings).getResultCode());
    }

    @Test
    public void aBoundWechatShowsBoundAndCanBeTheDefault() throws Exception {
        // WeChat counts as bound because of the openid on the account, and the payout name comes
        // from the ways.
        server.userCenter.accounts.get(100001).weixin = "wx-openid-1";
        server.wallet.ways(READER).wechatName = "李四";
        final GetCashSettingActivity settings = Robolectric.buildActivity(GetCashSettingActivity.class).setup().get();
        Host.await(() -> text(settings, R.id.it).equals("已绑定"));
        // A bound WeChat's bind button is not clickable, so it cannot be bound a second time.
        assertFalse(settings.findViewById(R.id.it).isClickable());
        tap(settings.findViewById(R.id.is));
        Host.await(() -> text(settings, R.id.is).equals("默认"));
        // WeChat as default is way 1, Alipay in the other tests is way 2.
        assertEquals(1, server.wallet.ways(READER).defaultWay);
    }

    @Test
    public void theRecordsComeInThreeTabs() throws Exception {
        server.wallet.record(READER, 300, "好友阅读奖励");
        server.wallet.record(READER, 150, "好友充值奖励");
        // Amounts 300, 150 and -100 show as +3.00, +1.50 and -1.00.
        server.wallet.record(READER, -100, "兑换100阅读币");
        Intent intent = new Intent().putExtra("tab_item", 2);
        final CashExchangeRecordActivity records = Robolectric.buildActivity(CashExchangeRecordActivity.class, intent).setup().get();
        // tab_item picks the starting page at creation, before any data has loaded.
        assertEquals(2, records.mViewPager.getCurrentItem());
        Host.await(() -> texts(records.mViewPager).contains("-1.00"));
        assertEquals(3, records.mViewPager.getAdapter().getCount());
        assertEquals("兑换", records.mViewPager.getAdapter().getPageTitle(2));
        records.setCurrentTab(0);
        // The lambda returns false until a fragment with type 0 is attached, so the wait keeps
        // polling; the first type-0 fragment found decides the result.
        Host.await(() -> {
            for (Fragment fragment : records.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof CashRecordFragment && fragment.getArguments().getInt("type") == 0) {
                    List<String> all = texts(fragment.getView());
                    // The type 0 tab must list all three records, both the income and the
                    // exchange.
                    return all.contains("+1.50") && all.contains("+3.00") && all.contains("-1.00");
                }
            }
            return false;
        });
    }
}
