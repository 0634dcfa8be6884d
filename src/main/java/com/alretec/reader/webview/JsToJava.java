/*
 * Lets JavaScript in a WebView call into the app: page scripts open pages and activities, start
 * reading or downloading books, write account values into SharedPreferences, launch payments,
 * share, and read a few app values back. Bridges are built only through getInstance, which caches
 * one per context (or context plus handler). Each bridge keeps the context and the optional
 * Handler it was created with. Most calls either start an activity through ReaderUtils or
 * mContext, or post a Message whose what code and arg1/obj payload the handler's owner acts on.
 * WebView runs these methods on a background thread, so UI work is moved to the main thread with
 * runOnUiThread, the handler, or a main-looper Handler.
 */
package com.alretec.reader.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.alretec.reader.activity.AppRecomActivity;
import com.alretec.reader.activity.BrowserFrgtActivity;
import com.alretec.reader.activity.PayActivity;
import com.alretec.reader.activity.user.BindPhoneActivity;
import com.alretec.reader.activity.user.LoginActivity;
import com.alretec.reader.activity.user.ModifyNameActivity;
import com.alretec.reader.api.ApiParams;
import com.alretec.reader.app.MainApplication;
import com.alretec.reader.codec.ParamEncoder;
import com.alretec.reader.entities.BaseBook;
import com.alretec.reader.entities.JavaToJsCallBack;
import com.alretec.reader.frgt.shelf.LeftSlidingMenuFragment;
import com.alretec.reader.listener.AlipayResultListener;
import com.alretec.reader.listener.PayecoResultListener;
import com.alretec.reader.listener.QQWalletResultListener;
import com.alretec.reader.listener.UnionpayResultListener;
import com.alretec.reader.listener.VsofoPayResultListener;
import com.alretec.reader.listener.WxpayResultListener;
import com.alretec.reader.models.BookInfoMod;
import com.alretec.reader.models.InviteCodeMod;
import com.alretec.reader.pulltorefresh.shelf.ShelfRefreshLayout;
import com.alretec.reader.share.ShareManager;
import com.alretec.reader.share.entity.ShareEntity;
import com.alretec.reader.slidingmenu.app.SlidingActivity;
import com.alretec.reader.util.AccountUtils;
import com.alretec.reader.util.ErrorMessages;
import com.alretec.reader.util.NetworkUtils;
import com.alretec.reader.util.ReaderUtils;
import com.alretec.reader.util.ToastUtil;
import com.alretec.reader.util.Logger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalvario.Pay2345;
import com.dalvario.alipay.AlipayInfo;
import com.dalvario.payeco.PayecoInfo;
import com.dalvario.qqwallet.QQWalletInfo;
import com.dalvario.uppay.UPPayInfo;
import com.dalvario.vsofopay.VsofoPayInfo;
import com.dalvario.wxpay.WXpayInfo;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.winter.reader.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class JsToJava
{

    private static final String TAG = "JsToJava";
    /**
     * Many methods cast this to Activity or to BrowserFrgtActivity, so it must be an Activity for
     * page calls such as jump, jumpToDetail, share or the payment launches to work.
     */
    private Context mContext;
    /**
     * May be null. Most methods that post messages check it and then do nothing, so pages shown
     * without a handler lose those actions silently.
     */
    private Handler mHandler;
    // weakly held, so that a closed screen's bridge, with its activity and handler, can go
    private static HashMap<String, WeakReference<JsToJava>> jsToJava = new HashMap();

    /**
     * Uses the key built from the context alone, so it shares a bridge only with other
     * handler-less callers on the same context.
     */
    public static JsToJava getInstance(Context context)
    {
        return getInstance(context, null);
    }

    /**
     * The key is the context's hashCode as text, with the handler's hashCode appended when one is
     * given. For example, hashes 123 and 45 give the key "12345", and no handler gives "123". A
     * cached bridge is reused while its weak reference still holds it; otherwise a new one is
     * built and replaces the map entry.
     */
    public static JsToJava getInstance(Context context, Handler handler)
    {
        String key;
        if (handler == null)
        {
            key = context.hashCode() + "";
        } else
        {
            key = context.hashCode() + "" + handler.hashCode();
        }
        // Yields null both when there is no entry and when the entry's bridge has already been
        // collected.
        JsToJava bridge = jsToJava.get(key) == null ? null : jsToJava.get(key).get();
        if (bridge == null)
        {
            bridge = new JsToJava(context, handler);
            jsToJava.put(key, new WeakReference<JsToJava>(bridge));
        }
        return bridge;
    }

    /**
     * Constructors are private so that every bridge goes through getInstance and its cache.
     */
    private JsToJava(Context context)
    {
        this(context, null);
    }

    private JsToJava(Context context, Handler handler)
    {
        mContext = context;
        mHandler = handler;
    }

    @JavascriptInterface
    public void urlJump(String path)
    {
        // The path is joined to ApiParams.bookUrl by plain concatenation, so it has to carry its
        // own leading separator if the base lacks one.
        ReaderUtils.openWebPage(mContext, ApiParams.bookUrl + path);
    }

    @JavascriptInterface
    public void urlJump2(String path, int type)
    {
        // Same base URL as urlJump, but opens with the extra arguments 2 and 0, the same pair
        // urlJumpDirect uses for type 1.
        ReaderUtils.openWebPage(mContext, ApiParams.bookUrl + path, 2, 0);
    }

    @JavascriptInterface
    public void urlJumpDirect(String url, int type)
    {
        if (type == 0)
        {
            ReaderUtils.openWebPage(mContext, url);
        } else
        if (type == 1)
        {
            ReaderUtils.openWebPage(mContext, url, 2, 0);
        } else
        {
            ReaderUtils.openWebPage(mContext, url);
        }
    }

    @JavascriptInterface
    public void jumpPay(String path)
    {
        // Carries the full payment page URL to PayActivity in the "url" extra. There is no null
        // check on mContext here, unlike the reading methods.
        Intent intent = new Intent();
        intent.setClass(mContext, PayActivity.class);
        intent.putExtra("url", ApiParams.bookUrl + path);
        mContext.startActivity(intent);
    }

    @JavascriptInterface
    public void freeRead(int bookId, String title, String author)
    {
        if (mContext != null)
        {
            ReaderUtils.onEvent(mContext, mContext.getResources().getString(R.string.e2));
            if (AccountUtils.isAvailable())
            {
                if (!ReaderUtils.isFastClick(3000L))
                {
                    BaseBook book = new BaseBook();
                    book.setAuthor(author);
                    book.setId(bookId);
                    book.setTitle(title);
                    if (mHandler != null)
                    {
                        Message message = mHandler.obtainMessage(2006);
                        message.obj = book;
                        mHandler.sendMessage(message);
                    }
                }
            } else
            {
                ToastUtil.show(mContext.getString(R.string.fh));
            }
        }
    }

    @JavascriptInterface
    public void downloadToShelf(int bookId) {
        if (mContext != null)
        {
            ReaderUtils.onEvent(mContext, mContext.getResources().getString(R.string.e1));
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtil.show(ErrorMessages.messages.get(Integer.valueOf(0x186a0)));
                return ;
            }

            if (AccountUtils.isAvailable())
            {
                if (!AccountUtils.isEnabled())
                {
                    ToastUtil.show(mContext.getString(R.string.iz));
                } else
                if (!ReaderUtils.isFastClick(3000L) && mHandler != null)
                {
                    android.os.Message message = mHandler.obtainMessage(1013);
                    message.arg1 = bookId;
                    mHandler.sendMessage(message);
                    return;
                }
            } else
            {
                ToastUtil.show(mContext.getString(R.string.fh));
                return;
            }
        }
    }

    @JavascriptInterface
    public void downloadToTushuShelf(int bookId) {
        if (mContext != null)
        {
            ReaderUtils.onEvent(mContext, mContext.getResources().getString(R.string.e1));
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtil.show(ErrorMessages.messages.get(Integer.valueOf(0x186a0)));
                return ;
            }

            if (AccountUtils.isAvailable())
            {
                if (!AccountUtils.isEnabled())
                {
                    ToastUtil.show(mContext.getString(R.string.iz));
                } else
                if (!ReaderUtils.isFastClick(3000L) && mHandler != null)
                {
                    android.os.Message message = mHandler.obtainMessage(2009);
                    message.arg1 = bookId;
                    mHandler.sendMessage(message);
                    return;
                }
            } else
            {
                ToastUtil.show(mContext.getString(R.string.fh));
                return;
            }
        }
    }

    @JavascriptInterface
    public void jumpToTab(int tab)
    {
        if (mHandler != null)
        {
            android.os.Message message = mHandler.obtainMessage(1004);
            message.arg1 = tab;
            mHandler.sendMessage(message);
        }
    }

    @JavascriptInterface
    public void jumpToComicReadPage(int bookId, String chapterId, String title, String author, String chapterName, int urlId, String imageLink, int addToShelf, int over)
    {
        if (mContext != null)
        {
            ReaderUtils.onEvent(mContext, mContext.getResources().getString(R.string.e0));
            if (!NetworkUtils.isNetworkAvailable())
            {
                ToastUtil.show(ErrorMessages.messages.get(Integer.valueOf(0x186a0)));
                return;
            }
            Logger.error("JsToJava", "\u4E66\u7684\u4FE1\u606F\uFF1A" + bookId + "," + chapterId + "," + title + "," + author + "," + chapterName);
            if (AccountUtils.isAvailable())
            {
                if (ReaderUtils.isFastClick(3000L))
                {
                    return;
                }
                BaseBook basebook = new BaseBook();
                basebook.setId(bookId);
                basebook.setChapterID(chapterId);
                basebook.setTitle(title);
                basebook.setAuthor(author);
                basebook.setChapterName(chapterName);
                basebook.setUrl_id(urlId);
                basebook.setImage_link(imageLink);
                // BaseBook holds the finish flag as a string, hence the conversion.
                basebook.setOver(over + "");
                basebook.setBookType("4");
                int what;
                if (addToShelf == 1)
                {
                    what = 2020;
                    // One timestamp is used for both fields, so a newly shelved book has identical
                    // add and open times.
                    long time = System.currentTimeMillis();
                    basebook.setAddTime(time + "");
                    basebook.setOpenTime(time + "");
                } else
                {
                    what = 2021;
                }
                if (mHandler != null)
                {
                    Message message = mHandler.obtainMessage(what);
                    message.obj = basebook;
                    mHandler.sendMessage(message);
                }
            } else
            {
                ToastUtil.show(mContext.getString(R.string.fh));
            }
        }
    }

    @JavascriptInterface
    public void jumpToReadPage(int bookId, String chapterId, String title, String author, String chapterName, int urlId, String imageLink, int addToShelf, int over)
    {
        if (mContext != null)
        {
            ReaderUtils.onEvent(mContext, mContext.getResources().getString(R.string.e0));
            if (!NetworkUtils.isNetworkAvailable())
            {
                ToastUtil.show(ErrorMessages.messages.get(Integer.valueOf(0x186a0)));
                return;
            }
            Logger.error("JsToJava", "\u4E66\u7684\u4FE1\u606F\uFF1A" + bookId + "," + chapterId + "," + title + "," + author + "," + chapterName);
            if (AccountUtils.isAvailable())
            {
                if (ReaderUtils.isFastClick(3000L))
                {
                    return;
                }
                BaseBook basebook = new BaseBook();
                basebook.setAuthor(author);
                basebook.setId(bookId);
                basebook.setTitle(title);
                basebook.setChapterID(chapterId);
                basebook.setChapterName(chapterName);
                basebook.setUrl_id(urlId);
                basebook.setImage_link(imageLink);
                basebook.setOver(over + "");
                int what;
                if (addToShelf == 1)
                {
                    what = 2006;
                    long time = System.currentTimeMillis();
                    basebook.setAddTime(time + "");
                    basebook.setOpenTime(time + "");
                } else
                {
                    what = 2017;
                }
                if (mHandler != null)
                {
                    Message message = mHandler.obtainMessage(what);
                    message.obj = basebook;
                    mHandler.sendMessage(message);
                }
            } else
            {
                ToastUtil.show(mContext.getString(R.string.fh));
            }
        }
    }

    @JavascriptInterface
    public void jumpToTushuReadPage(int bookId, String chapterId, String title, String author, String chapterName, String imageLink, int extra, int hasChapter, int currency, String format, int vip)
    {
        Logger.log("JsToJava", (new StringBuilder()).append("\u8BD5\u8BFB\u571F\u56FE\u4E66, has_chapter:").append(hasChapter).append(",currency:").append(currency).append(", format:").append(format).append(", vip:").append(vip).toString());
        if (mContext != null)
        {
            if (!NetworkUtils.isNetworkAvailable())
            {
                ToastUtil.show(ErrorMessages.messages.get(Integer.valueOf(0x186a0)));
                return;
            }
            ReaderUtils.onEvent(mContext, mContext.getResources().getString(R.string.e0));
            if (AccountUtils.isAvailable())
            {
                if (ReaderUtils.isFastClick(3000L))
                {
                    return;
                }
                BaseBook basebook = new BaseBook();
                basebook.setAuthor(author);
                basebook.setId(bookId);
                basebook.setTitle(title);
                basebook.setChapterID(chapterId);
                basebook.setChapterName(chapterName);
                basebook.setImage_link(imageLink);
                basebook.setBookType("2");
                // The comparison is case-sensitive, so "EPUB" keeps book type "2".
                if (format.equals("epub"))
                {
                    basebook.setBookType("3");
                }
                int what;
                if (vip == 1)
                {
                    what = 2018;
                } else
                {
                    what = 2010;
                }
                if (mHandler != null)
                {
                    Message message = mHandler.obtainMessage(what);
                    message.obj = basebook;
                    mHandler.sendMessage(message);
                    return;
                }
            } else
            {
                ToastUtil.show(mContext.getString(R.string.fh));
                return;
            }
        }
    }

    @JavascriptInterface
    public void jumpToPhoneBind(String data)
    {
        // Passes true and the page's data string; showDialog(0) opens the same bind view with
        // false and null.
        ReaderUtils.showBindPhone((Activity)mContext, true, data);
    }

    @JavascriptInterface
    public void hasBookId(int bookId)
    {
        if (mHandler != null)
        {
            android.os.Message message = mHandler.obtainMessage(1000);
            message.arg1 = bookId;
            mHandler.sendMessage(message);
        }
    }

    @JavascriptInterface
    public void hasTushuId(int bookId)
    {
        if (mHandler != null)
        {
            android.os.Message message = mHandler.obtainMessage(2008);
            message.arg1 = bookId;
            mHandler.sendMessage(message);
        }
    }

    @JavascriptInterface
    public void updateAppData(final String key, String value, int mode)
    {
        final SharedPreferences sp = MainApplication.getSharePrefer();
        android.content.SharedPreferences.Editor editor = sp.edit();
        if (mode != 0) {
            if (mode == 1){
                if ("currency_total".equals(key)) {
                    int current = sp.getInt("currency_total", 0);
                    editor.putInt("currency_total", Integer.parseInt(value) + current);
                } else if ("checkin_days".equals(key)) {
                    int current = sp.getInt("checkin_days", 0);
                    editor.putInt("checkin_days", Integer.parseInt(value) + current);
                } else if ("vip_expire_time".equals(key)) {
                    long l = sp.getLong("vip_expire_time", 0L);
                    editor.putLong("vip_expire_time", Long.parseLong(value) + l);
                }
            }
        } else if ("currency_total".equals(key)) {
            editor.putInt("currency_total", Integer.parseInt(value));
        } else if ("checkin_days".equals(key)) {
            editor.putInt("checkin_days", Integer.parseInt(value));
        } else if ("vip_expire_time".equals(key)) {
            editor.putLong("vip_expire_time", Long.parseLong(value));
        }

        // commit writes synchronously, so the refresh posted next already sees the new values.
        editor.commit();
        // The script thread may not touch views, so the refresh is posted to the main looper
        // rather than run here.
        new Handler(Looper.getMainLooper()).post(new Runnable(){
            public void run()
            {
                LeftSlidingMenuFragment.getInstance().refreshMenu();

                // Only checkin_days also clears the shelf ads and posts a ShelfLoadingEvent on the
                // default EventBus so the shelf reloads.
                if ("checkin_days".equals(key)) {
                    LeftSlidingMenuFragment.getInstance().refreshMenu();

                    BookInfoMod.getInstance().removeBookShelfAD(BookInfoMod.getInstance().getBookShelfADs());

                    EventBus.getDefault().post(new ShelfRefreshLayout.ShelfLoadingEvent("LoadingLayoutEvent currency"));
                }
            }
        });
    }

    @JavascriptInterface
    public void updateCurrency(int currency, int checkin)
    {
        android.content.SharedPreferences.Editor editor = MainApplication.getSharePrefer().edit();
        editor.putInt("currency_total", currency);
        if (checkin == 1)
        {
            editor.putInt("checkin", 1);
        }
        editor.commit();
        try
        {
            // The refresh runs on mHandler's thread instead of a fresh main-looper Handler. With a
            // null handler this throws NullPointerException, which the catch prints, so the
            // preferences stay saved but the menu is not refreshed.
            mHandler.post(new Runnable() {

                public void run()
                {
                    LeftSlidingMenuFragment.getInstance().refreshMenu();
                }
            });
            return;
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        return;
    }

    @JavascriptInterface
    public void updateVIPStatus(int status, long expireTime)
    {
        android.content.SharedPreferences.Editor editor = MainApplication.getSharePrefer().edit();
        editor.putInt("vip_status", status);
        editor.putLong("vip_expire_time", expireTime);
        editor.commit();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run()
            {
                LeftSlidingMenuFragment.getInstance().refreshMenu();
            }
        });
    }

    @JavascriptInterface
    public void showToast(String text, int duration)
    {
        // duration goes straight to Toast.makeText, where 0 is Toast.LENGTH_SHORT and 1 is
        // Toast.LENGTH_LONG.
        Toast.makeText(mContext, text, duration).show();
    }

    @JavascriptInterface
    public void showToast(String text)
    {
        // Defaults to the short duration.
        showToast(text, 0);
    }

    @JavascriptInterface
    public void loadUrl(String url)
    {
        // Posts what 1001 with the URL string in obj; loading the URL is up to the handler.
        if (mHandler != null)
        {
            android.os.Message message = mHandler.obtainMessage(1001);
            message.obj = url;
            mHandler.sendMessage(message);
        }
    }

    @JavascriptInterface
    public void getChannel()
    {
        if (mHandler != null)
        {
            // Returns nothing to the script; any channel value has to be sent back by whoever
            // handles what 1005.
            mHandler.sendEmptyMessage(1005);
        }
    }

    @JavascriptInterface
    public void jump(final int p) {
        Logger.log("JsToJava", "jump is called.type : " + p);
        // The 3-second guard and the null-handler check come before the switch, so without a
        // handler even cases 6 to 9, which never use it, do nothing.
        if (ReaderUtils.isFastClick(3000L) || mHandler == null) {
            return;
        }

        // Values 0 to 5 map to what codes 1009, 1010, 1011, 1012, 1002 and 1015. Values 6 to 9
        // open activities on the UI thread, and any other value does nothing.
        switch (p)
        {
            default:
                break;

            case 0:
                mHandler.sendEmptyMessage(1009);
                break;

            case 1:
                mHandler.sendEmptyMessage(1010);
                break;

            case 2:
                mHandler.sendEmptyMessage(1011);
                break;

            case 3:
                mHandler.sendEmptyMessage(1012);
                break;

            case 4:
                mHandler.sendEmptyMessage(1002);
                break;

            case 5:
                mHandler.sendEmptyMessage(1015);
                break;

            case 6:
                ((Activity) mContext).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        // login_type 1 is passed to LoginActivity unchanged; its meaning lies in
                        // that activity.
                        intent.putExtra("login_type", 1);
                        mContext.startActivity(intent);
                    }
                });

                break;

            case 7: // 跳转到绑定手机页面
                ((Activity) mContext).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Intent intent;
                        // Guests and logged-out users get LoginActivity with the bind activity's
                        // class name as login_intent_target, plus the same bind-view flag 2. Both
                        // logged-in branches start the same intent; they differ only in the
                        // analytics event recorded when hasBindPhoneReward is true.
                        if (ReaderUtils.isGuestMode() || !ReaderUtils.isLoggedIn()) {
                            intent = new Intent(mContext, LoginActivity.class);
                            intent.putExtra("login_intent_target", "com.alretec.reader.activity.user.BindPhoneActivity");
                            intent.putExtra("key_flag_show_bind_phone_view", 2);
                            mContext.startActivity(intent);
                        } else {
                            if(ReaderUtils.hasBindPhoneReward()) {
                                ReaderUtils.onEvent(mContext, "绑定手机奖励");
                                intent = new Intent(mContext, BindPhoneActivity.class);
                                intent.putExtra("key_flag_show_bind_phone_view", 2);
                                mContext.startActivity(intent);
                            } else {
                                intent = new Intent(mContext, BindPhoneActivity.class);
                                intent.putExtra("key_flag_show_bind_phone_view", 2);
                                mContext.startActivity(intent);
                            }
                        }
                    }
                });

                break;

            case 8:
                ((Activity) mContext).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Intent intent;
                        // Same login gate as case 7, naming AppRecomActivity as the login target.
                        if (ReaderUtils.isGuestMode() || !ReaderUtils.isLoggedIn()) {
                            intent = new Intent(mContext, LoginActivity.class);
                            intent.putExtra("login_intent_target", "com.alretec.reader.activity.AppRecomActivity");
                            mContext.startActivity(intent);
                        } else {
                            intent = new Intent(mContext, AppRecomActivity.class);
                            mContext.startActivity(intent);
                        }
                    }
                });

                break;

            case 9: // 跳转到用户名修改页面
                ((Activity) mContext).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Intent intent;
                        // Here the login screen gets no target extra. Logged-in users reach
                        // ModifyNameActivity with the current nickname, "t" set to "nickname", and
                        // is_task true.
                        if (ReaderUtils.isGuestMode() || !ReaderUtils.isLoggedIn()) {
                            intent = new Intent(mContext, LoginActivity.class);
                        } else {
                            intent = new Intent(mContext, ModifyNameActivity.class);
                            intent.putExtra("nickname", ReaderUtils.getNickname());
                            intent.putExtra("t", "nickname");
                            intent.putExtra("is_task", true);
                        }
                        mContext.startActivity(intent);
                    }
                });

                break;

        }
    }

    @JavascriptInterface
    public void jumpToDetail(final String bookUrlId, final int preview) {
        final Context context = mContext;
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean detail = false;
                // preview 0 opens the full detail view (true). Any other value, including 1,
                // leaves detail false.
                if (preview == 0) {
                    detail = true;
                } else if (preview == 1) {
                    detail = false;
                }
                ReaderUtils.openBookDetail(mContext, bookUrlId, detail);
            }
        });
    }

    @JavascriptInterface
    public void jumpToBookComment(final String bookId, final String bookType) {
        final Context context = mContext;
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both ids are passed through as strings without checks.
                ReaderUtils.openBookComment(mContext, bookId, bookType);
            }
        });
    }

    @JavascriptInterface
    public void jumpToSearchActivity(String function_callback) {
        // The argument is JSON whose callback field is read through JavaToJsCallBack. Null or
        // empty input is ignored, and malformed JSON makes Gson throw out of this method.
        if (!TextUtils.isEmpty(function_callback)) {
            Gson gson = MainApplication.getGson();

            String callback = gson.fromJson(function_callback, JavaToJsCallBack.class).getCallback();
            // Opens search with mode 1 and an empty query, handing over the script callback name.
            ReaderUtils.openSearch((Activity) mContext, 1, "", callback);
        }
    }

    @JavascriptInterface
    public void jumpToSearchActivityByWord(String key_word) {
        // Null or empty words are ignored, so no empty search is opened.
        if (!TextUtils.isEmpty(key_word)) {
            ReaderUtils.openSearchByWord((Activity) mContext, key_word);
        }
    }

    @JavascriptInterface
    public void showDialog(int type) {
        // Uses a 1-second guard, shorter than the 3 seconds used by navigation calls.
        if (!ReaderUtils.isFastClick(1000L)) {
            switch (type)
            {
                // Only type 0 is handled; every other type is ignored.
                case 0:
                    ReaderUtils.showBindPhone((Activity) mContext, false, null);
                    break;

            }
        }
    }

    @JavascriptInterface
    public void jumpToLogin(final String url) {
        Logger.log("JsToJava", "jumpToLogin  url: " + url);
        // The fast-click guard runs on the script thread, before posting, so a rapid second call
        // never reaches the UI thread.
        if (ReaderUtils.isFastClick(3000L)) {
            return;
        }

        ((Activity) mContext).runOnUiThread(new Runnable() {

            public void run()
            {
                ReaderUtils.openLogin(mContext, url, 2, 0);

            }
        });
    }

    @JavascriptInterface
    public void webviewClick(String url) {
        // The URL itself is used as the analytics event name.
        ReaderUtils.onEvent(mContext, url);
    }

    @JavascriptInterface
    public void launchAlipay(String payStr) {
        if (ReaderUtils.isFastClick(1000L)) {
            return;
        }

        try {
            Gson gson = new Gson();
            AlipayInfo alipayInfo = gson.fromJson(ParamEncoder.decode(payStr), AlipayInfo.class);
            Logger.log("zzy", ParamEncoder.decode(payStr));
            Logger.log("zzy", alipayInfo.toString());

            Pay2345.pay(alipayInfo, (Activity) mContext, new
                    AlipayResultListener(mHandler));
        } catch (Exception e) {
            e.getStackTrace();
            ToastUtil.show("系统错误");
        }
    }

    @JavascriptInterface
    public void launchWxpay(String payStr) {
        if (ReaderUtils.isFastClick(1000L)) {
            return;
        }

        try {
            Gson gson = new Gson();
            WXpayInfo wxpayInfo = gson.fromJson(ParamEncoder.decode(payStr), WXpayInfo.class);
            Logger.log("zzy", ParamEncoder.decode(payStr));
            Logger.log("zzy", wxpayInfo.toString());

            Pay2345.pay(wxpayInfo, (Activity) mContext, new
                    WxpayResultListener(mHandler));
        } catch (Exception e) {
            e.getStackTrace();
            ToastUtil.show("系统错误");
        }
    }

    @JavascriptInterface
    public void launchUnionpay(String payStr) {
        if (ReaderUtils.isFastClick(1000L)) {
            return;
        }

        try {
            Gson gson = new Gson();
            UPPayInfo upPayInfo = gson.fromJson(ParamEncoder.decode(payStr), UPPayInfo.class);
            Logger.log("zzy", ParamEncoder.decode(payStr));
            Logger.log("zzy", upPayInfo.toString());

            Pay2345.pay(upPayInfo, (Activity) mContext, new UnionpayResultListener(mHandler));
        } catch (Exception e) {
            e.getStackTrace();
            ToastUtil.show("系统错误");
        }
    }

    @JavascriptInterface
    public void launchPayeco(String jsonStr) {
        if (ReaderUtils.isFastClick(1000L)) {
            return;
        }
        try {
            PayecoInfo payecoInfo = new PayecoInfo();
            payecoInfo.setJsonStr(ParamEncoder.decode(jsonStr));
            Logger.log("JsToJava", payecoInfo.getJsonStr());
            Pay2345.pay(payecoInfo, (Activity) mContext, new PayecoResultListener(mHandler));
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show("系统错误");
        }
    }

    @JavascriptInterface
    public void launchVsofoPay(String payStr) {
        if (ReaderUtils.isFastClick(1000L)) {
            return;
        }
        try {
            Gson gson = new Gson();
            VsofoPayInfo vsofoPayInfo = gson.fromJson(ParamEncoder.decode(payStr), VsofoPayInfo.class);
            Logger.log("zzy", ParamEncoder.decode(payStr));
            Logger.log("zzy", vsofoPayInfo.toString());
            Pay2345.pay(vsofoPayInfo, (Activity) mContext, new VsofoPayResultListener(mHandler));
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show("系统错误");
        }
    }

    @JavascriptInterface
    public void launchQQWallet(String payStr) {
        if (ReaderUtils.isFastClick(1000L)) {
            return;
        }

        try {
            Gson gson = new Gson();
            QQWalletInfo qqWalletInfo = gson.fromJson(ParamEncoder.decode(payStr), QQWalletInfo.class);
            Logger.log("zzy", ParamEncoder.decode(payStr));
            Logger.log("zzy", qqWalletInfo.toString());

            Pay2345.pay(qqWalletInfo, (Activity) mContext, new QQWalletResultListener
                    (mHandler));
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show("系统错误");
        }
    }

    @JavascriptInterface
    public void jumpToPayment() {
        if(mHandler != null) {
            mHandler.sendEmptyMessage(2005);
        }
    }

    @JavascriptInterface
    public void slider(int status) {
        // status 1 disables sliding, and any other value enables it. The flag is static, so it
        // applies to every SlidingActivity at once.
        SlidingActivity.canScroll = status != 1;
        Logger.debug("ahq", "SlidingFragmentActivity.canScroll:" + SlidingActivity.canScroll);
    }

    @JavascriptInterface
    public String getLoginInfo() {
        JSONObject obj = ApiParams.buildBaseParams();
        return ParamEncoder.encode(obj.toString());
    }

    @JavascriptInterface
    public void loading(int status) {
        if(mHandler != null) {
            Message message = mHandler.obtainMessage(2012);
            message.arg1 = status;
            mHandler.sendMessage(message);
        }
    }

    @JavascriptInterface
    public void share(String jsonStr, String showid) {
        if(!TextUtils.isEmpty(jsonStr) && !TextUtils.isEmpty(showid)) {
            Gson gson = MainApplication.getGson();

            ShareEntity shareEntity;
            try {
                shareEntity = gson.fromJson(ParamEncoder.decode(jsonStr), ShareEntity.class);
            } catch (Exception e) {
                ToastUtil.show("数据异常");
                return;
            }

            shareEntity.setShowid(showid);
            this.doShareOper(shareEntity);
        }
    }

    @JavascriptInterface
    public void share(String jsonStr) {
        if(!TextUtils.isEmpty(jsonStr)) {
            Gson gson = MainApplication.getGson();

            ShareEntity shareEntity;
            try {
                shareEntity = gson.fromJson(jsonStr, ShareEntity.class);
            } catch (Exception e) {
                ToastUtil.show("数据异常");
                return;
            }

            this.doShareOper(shareEntity);
        }
    }

    private void doShareOper(final ShareEntity shareEntity) {
        ((Activity) mContext).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                ShareManager.getInstance().share((Activity) mContext, shareEntity, new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();

                        String callback = shareEntity.getCallback();
                        if (!TextUtils.isEmpty(callback) && mContext instanceof BrowserFrgtActivity) {
                            // Maps the target to a number: WEIXIN 1, WEIXIN_CIRCLE 2, QZONE 3, QQ
                            // 4, and anything else 0. For example, a QQ share with callback "done"
                            // loads javascript:done('4', '<share params>') with the result of
                            // buildShareParams(4).
                            int type = 0;
                            if (share_media.equals(SHARE_MEDIA.WEIXIN)) {
                                type = 1;
                            } else if (share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                                type = 2;
                            } else if (share_media.equals(SHARE_MEDIA.QZONE)) {
                                type = 3;
                            } else if (share_media.equals(SHARE_MEDIA.QQ)) {
                                type = 4;
                            }

                            ((BrowserFrgtActivity) mContext).getWebView().loadUrl("javascript:" + callback + "('" + type + "', '" +
                                    ApiParams.buildShareParams(type) + "')");
                        }
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        Toast.makeText(mContext, "分享取消", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    @JavascriptInterface
    public void syncCloud() {
        // Broadcasts code 20140014 to the shelf grid's receiver action; the sync itself happens in
        // that receiver.
        ReaderUtils.sendBroadcast(mContext, "com.alretec.reader.frgt.shelf.user.BookShelfGridFrgt.RECEIVER", 20140014);
    }

    @JavascriptInterface
    public void showMonth(int id) {
        if(mHandler != null) {
            // Posts what 2011 with the id in arg1.
            Message message = mHandler.obtainMessage(2011);
            message.arg1 = id;
            mHandler.sendMessage(message);
        }
    }

    @JavascriptInterface
    public void closePage() {
        if(mHandler != null) {
            // Only posts what 2013; closing is left to the handler.
            mHandler.sendEmptyMessage(2013);
        }
    }

    @JavascriptInterface
    public void updateAward(int status) {
        // Stores status under the "propmt" key exactly as spelled, so readers must use the same
        // key.
        MainApplication.getSharePrefer().edit().putInt("propmt", status).commit();
    }

    @JavascriptInterface
    public void syncLocal(String jsonStr) {
        Gson gson = new Gson();
        Type type = (new TypeToken<ArrayList<BaseBook>>() {
        }).getType();

        ArrayList baseBooks = gson.fromJson(jsonStr, type);
        if(baseBooks != null && baseBooks.size() > 0) {
            BookInfoMod.getInstance().addBookToShelf(baseBooks);
            ReaderUtils.sendBroadcast(mContext, "com.alretec.reader.frgt.shelf.user.BookShelfGridFrgt.RECEIVER", 2014003);
        }
    }

    @JavascriptInterface
    public String getPackageName() {
        return MainApplication.PACKAGE_NAME;
    }

    @JavascriptInterface
    public String getAppChannel() {
        return MainApplication.UMENG_CHANNEL;
    }

    @JavascriptInterface
    public String Khaos() {
        return InviteCodeMod.getInstance().KhaosJudgement();
    }

    @JavascriptInterface
    public boolean isVIP() {
        return ReaderUtils.isVip();
    }

    @JavascriptInterface
    public void  finishModifyTag(String taglist) {
        if(mHandler != null) {
            Message message = mHandler.obtainMessage(2019);
            Bundle b = new Bundle();
            b.putString("taglist", taglist);
            message.setData(b);
            mHandler.sendMessage(message);
        }
    }

    @JavascriptInterface
    public boolean isSuggestLogin() {
        return ReaderUtils.isSuggestLogin();
    }

    @JavascriptInterface
    public void disableSlideExit() {
        if(mContext instanceof BrowserFrgtActivity) {
            ((BrowserFrgtActivity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((BrowserFrgtActivity) mContext).setSwipeBackEnable(false);
                }
            });
        }
    }

    @JavascriptInterface
    public void setSwipeLayoutEnable(final boolean isSwipeLayoutEnable) {
        if(mContext instanceof BrowserFrgtActivity) {
            ((BrowserFrgtActivity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((BrowserFrgtActivity) mContext).setRefreshEnabled(isSwipeLayoutEnable);
                }
            });
        }
    }

    @JavascriptInterface
    public void save2Phone(String url){

        // Saves into the public DCIM directory under a fixed file name.
        String path = Environment.getExternalStoragePublicDirectory(Environment
                .DIRECTORY_DCIM).getAbsolutePath();
        File desFile = new File(path, "reader_qrcode.jpg");

        boolean state = ReaderUtils.saveToFile(url, desFile);
        // Only success gives feedback; a failed save is silent.
        if (state) {
            ToastUtil.show("二维码已保存到相册");
        }
    }

    @JavascriptInterface
    public void copy2Clipboard(String content) {
      // The text goes to ReaderUtils.copyToClipboard unchanged, and no confirmation is shown.
      ReaderUtils.copyToClipboard((CharSequence) content);
    }
}
