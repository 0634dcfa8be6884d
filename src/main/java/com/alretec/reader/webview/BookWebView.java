/*
 * Wires Android WebViews for the reader app and routes every link and download a page triggers. A
 * caller gets a fresh instance from getInstance, then passes a WebView to createWebView, which
 * installs the settings, both client objects and the script bridge. The chrome client records load
 * progress in mProgress and drives an optional progress bar; the view client reads that value from
 * a watchdog timer, intercepts navigation, and sends "reader" scheme links to activities or
 * handler messages. Optional WebViewCallback and Handler objects supplied at construction receive
 * page events; either may be null, and each use checks for that first.
 */
package com.alretec.reader.webview;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.alretec.reader.activity.AppRecomActivity;
import com.alretec.reader.activity.BrowserFrgtActivity2;
import com.alretec.reader.activity.PayActivity;
import com.alretec.reader.activity.user.AccountBindingActivity;
import com.alretec.reader.activity.user.BindPhoneActivity;
import com.alretec.reader.activity.user.ChangePhotoActivity;
import com.alretec.reader.activity.user.LoginActivity;
import com.alretec.reader.activity.user.ModifyNameActivity;
import com.alretec.reader.api.ApiParams;
import com.alretec.reader.callback.WebViewCallback;
import com.alretec.reader.login.WeChatLogin;
import com.alretec.reader.util.AppConstants;
import com.alretec.reader.util.Logger;
import com.alretec.reader.util.ReaderUtils;
import com.alretec.reader.util.ToastUtil;
import com.alretec.reader.models.BookURLMatcher;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BookWebView implements DownloadListener{
    /**
     * Holds the watchdog started by the latest page start, so the next page start can cancel it
     * before arming a new one.
     */
    private Timer mTimer;
    /**
     * Last progress value from the chrome client; the watchdog task reads it on the Timer's own
     * thread.
     */
    private int mProgress;
    private static final String TAG = "BookWebView";
    private Context mContext;
    private WebViewCallback mWebViewListener;
    /**
     * Optional; when null there is no load watchdog and the bookShelf and bookStore links do
     * nothing.
     */
    private Handler mHandler;
    private Object mJsToJava;
    private static final String JSINTERFACENAME = "bookreader";

    /**
     * Chooses the JsToJava factory by whether a handler was supplied, so the object exposed to
     * page scripts only gets a handler when one exists.
     */
    private BookWebView(Context context, WebViewCallback webViewCallback, Handler handler) {
        mContext = context;
        mWebViewListener = webViewCallback;
        mHandler = handler;
        if (mHandler == null) {
            mJsToJava = JsToJava.getInstance(mContext);
        } else {
            mJsToJava = JsToJava.getInstance(mContext, mHandler);
        }
    }

    /**
     * Builds a new object on every call; nothing is cached or shared between callers.
     */
    public static BookWebView getInstance(Context context,
            WebViewCallback webViewCallback, Handler handler) {
        return new BookWebView(context, webViewCallback, handler);
    }

    /**
     * Same as the two-argument form with no progress bar, so progress then only reaches the window
     * feature and the callback.
     */
    public <T extends WebView> T createWebView(T webview) {
        return createWebView(webview, null);
    }

    /**
     * Returns null without touching the view when there is no context, so callers must check the
     * result. The progress bar is stored before the clients are attached, so the first progress
     * callback can already see it. The bridge object becomes a global named bookreader in page
     * scripts.
     */
    public <T extends WebView> T createWebView(T webview,
            ProgressBar webViewprogressbar2) {
        if (mContext == null) {
            return null;
        }

        mWebViewprogressbar = webViewprogressbar2;
        webview.setDownloadListener(this);
        webview.setWebChromeClient(mWebChromeClient);
        webview.setWebViewClient(mWebViewClient);
        initWebSettins(webview);
        webview.setVerticalScrollBarEnabled(false);
        webview.addJavascriptInterface(mJsToJava, JSINTERFACENAME);

        return webview;
    }

    public <T extends WebView> void initWebSettins(T webview) {

        WebSettings webSetting = webview.getSettings();
        if (webSetting != null) {
            webSetting.setJavaScriptEnabled(true);
        }

        // Mixed-content mode exists only from API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= 21) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        String ua = webSetting.getUserAgentString();
        webSetting.setUserAgentString(ua + " " + AppConstants.WEBVIEW_VERSION);// 附加自定义的ua
        webSetting.setDomStorageEnabled(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setSaveFormData(true);
        webSetting.setSupportZoom(false);
        webSetting.setGeolocationEnabled(true);// 启用地理定位
        // getDir creates or reuses an app-private directory, so geolocation permission data stays
        // inside the app's own storage.
        webSetting.setGeolocationDatabasePath(mContext
                .getApplicationContext().getDir("database", Context.MODE_PRIVATE)
                .getPath());
        // 8 * 1024 * 1024 caps the application cache at 8,388,608 bytes, stored in the private
        // cache directory set next.
        webSetting.setAppCacheMaxSize(8 * 1024 * 1024);
        webSetting.setAppCachePath(mContext
                .getApplicationContext().getDir("cache", Context.MODE_PRIVATE)
                .getPath());
        /*
         * setAllowFileAccess
         * 启用或禁止WebView访问文件数据。
         * 禁用file协议可以阻止使用file://协议读取本地文件。
         */
        webSetting.setAllowFileAccess(false);
        if (Build.VERSION.SDK_INT >= 17) {// 4.2才有...
            // 禁止file://页面访问任意来源的内容
            webSetting.setAllowUniversalAccessFromFileURLs(false);
        }
        webSetting.setAppCacheEnabled(true);
    }

    private ProgressBar mWebViewprogressbar;
    private static final String UA = "Mozilla/5.0 (Linux; U; Android 4.2.2; zh-cn; Galaxy Nexus Build/JDQ39) AppleWebKit/534.30 (KHTML, like Gecko) Version/5.0 2345yueduwang/1.0 Mobile Safari/534.30";;
    private final WebChromeClient mWebChromeClient = new WebChromeClient() {

        // Window progress runs from 0 to 10000, so a page progress of 45 becomes 4500. mContext
        // must be an Activity here, or the cast throws.
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            ((Activity) mContext).getWindow().setFeatureInt(
                    Window.FEATURE_PROGRESS, newProgress * 100);
            if (mWebViewprogressbar != null) {
                Logger.log(mWebViewprogressbar);
                // At 100 the bar is hidden. Below that it is shown again if a previous load had
                // hidden it, then updated.
                if (newProgress >= 100) {
                    mWebViewprogressbar.setVisibility(View.GONE);
                } else {
                    if (mWebViewprogressbar.getVisibility() == View.GONE) {
                        mWebViewprogressbar.setVisibility(View.VISIBLE);
                    }
                    mWebViewprogressbar.setProgress(newProgress);
                }
            }
            // Stored before the callback so the watchdog sees the newest value even if the
            // callback is slow.
            mProgress = newProgress;
            if (null != mWebViewListener) {
                mWebViewListener.onLoad(view, newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (mWebViewListener != null) {
                mWebViewListener.onSetTitle(view, title);
            }
        }

    };

    private final WebViewClient mWebViewClient = new WebViewClient() {

        // Returns null if parsing throws, which sends the caller to the default WebView handling.
        private Uri stringToUrl(String url) {
            Uri uri = null;
            try {
                uri = Uri.parse(url);
            } catch (Exception e) {
            }
            return uri;
        }

        // Returning true keeps this WebView from loading the URL; false through super lets it
        // navigate. URLs with no scheme count as network addresses too.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = stringToUrl(url);
            if (uri == null) {
                return super.shouldOverrideUrlLoading(view, url);
            }
            String scheme = uri.getScheme();
            boolean isNetwork = TextUtils.isEmpty(scheme)
                    || "http".equalsIgnoreCase(scheme) || "https"
                            .equalsIgnoreCase(scheme);
            if (isNetwork) {
                // Any match result other than -1 stops the current load and opens the address in a
                // separate page through ReaderUtils instead of in this view.
                if (BookURLMatcher.getInstance().match(url).match_result != -1) {// 匹配方式不是无效，打开承载页
                    view.stopLoading();
                    ReaderUtils.openWebPage(mContext, url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
            // After the reader link is dispatched, control still continues to the checks below
            // rather than returning here.
            if ("reader".equalsIgnoreCase(scheme)) {
                jumpByReaderScheme(view, uri);
            }
            try{
                // A WeChat payment link is handed to whatever app handles it. If starting the
                // activity throws, a toast asks the user to check WeChat, and the code goes on to
                // the generic check below.
                if(url.startsWith("weixin://wap/pay?")){
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    mContext.startActivity(intent);
                    return true;
                }
            }catch(Exception e){
                ToastUtil.show("请检查微信是否安装或版本是否支持");
            }
            // Non-network schemes such as phone or SMS links are started only when some installed
            // activity accepts them. Either way the method returns true, so this view never loads
            // an unknown scheme itself.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (!URLUtil.isNetworkUrl(url)
                    && deviceCanHandleIntent(mContext, intent)) { // 判断是否为电话，短信等协议
                mContext.startActivity(intent);
                return true;
            }
            return true;
        }

        // Reports false both when no activity matches and when the lookup throws a
        // NullPointerException.
        private boolean deviceCanHandleIntent(Context context, Intent intent) {
            boolean handle = false;
            try {
                List<ResolveInfo> results = context.getPackageManager()
                        .queryIntentActivities(intent, 0);
                handle = !results.isEmpty();
            } catch (NullPointerException e) {
            }
            return handle;
        }

        // The host picks the action, the url query parameter carries the target of a new-window
        // link, and the path picks a sub-page for invitation and category links.
        private void jumpByReaderScheme(WebView view, Uri uri) {
            String host = uri.getHost();
            String path = uri.getQueryParameter("url");
            String pathPath = uri.getPath();
            Intent intent = null;
            if ("newWebview".equalsIgnoreCase(host)) { // 新窗口打开页面
                try {
                    // getQueryParameter has already decoded the value once; this decodes it a
                    // second time as UTF-8. An empty or missing result opens nothing.
                    String url = path == null ? null : URLDecoder.decode(path, "utf-8");
                    if (!TextUtils.isEmpty(url)) {
                        url += ApiParams.buildAmpersandParam();
                        view.stopLoading();
                        // Inside BrowserFrgtActivity2 the two-argument openWebPage is used; any
                        // other context uses the four-argument form with 2 and 0.
                        if (mContext instanceof BrowserFrgtActivity2) {
                            ReaderUtils.openWebPage(mContext, url);
                        } else {
                            ReaderUtils.openWebPage(mContext, url, 2, 0);
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                // Switching on a null String would throw a NullPointerException, so a missing host
                // is mapped to the empty string and lands in default.
                switch (host == null ? "" : host) {
                // Cases that set intent break out to the single startActivity at the end; cases
                // that act directly return instead.
                case "phonebind":// 更换手机号
                    intent = new Intent(mContext, BindPhoneActivity.class);
                    intent.putExtra(
                            "key_flag_show_bind_phone_view", 1);
                    break;
                case "useravatar":// 更换头像
                    intent = new Intent(mContext, ChangePhotoActivity.class);
                    break;
                case "nickname":// 更换用户昵称
                    intent = new Intent(mContext, ModifyNameActivity.class);
                    intent.putExtra("nickname",
                            ReaderUtils.getNickname());
                    intent.putExtra("t",
                            "nickname");
                    intent.putExtra(
                            "is_task",
                            true);
                    break;
                case "payment":// 充值
                    intent = new Intent(mContext, PayActivity.class);
                    // The payment page address is built from the payment controller and index
                    // action, with the shared app parameters appended, and passed as the url
                    // extra.
                    String params = ApiParams
                            .buildControllerUrl("payment", "index")
                            + ApiParams.buildAmpersandParam();
                    intent.putExtra("url", params);
                    break;
                case "downloadapp":// 应用推荐页面
                    intent = new Intent(mContext, AppRecomActivity.class);
                    break;
                case "login":// 登录页面
                    intent = new Intent(mContext, LoginActivity.class);
                    break;
                case "bookShelf":// 书架
                    // Without a handler the bookShelf and bookStore links are silently ignored.
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(1012);
                    }
                    break;
                case "bookStore":// 书城
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(1011);
                    }
                    break;
                case "qqOAuth":// QQ登录
                case "wechatOAuth":// 微信登录
                    intent = new Intent(mContext, AccountBindingActivity.class);
                    break;
                case "openWechat": // 唤起微信客户端
                    // Opens the WeChat app directly and leaves intent null, so nothing else is
                    // started.
                    WeChatLogin.getInstance().openWeChatApp();
                    break;
                case "comicIndex": // 直接跳漫画
                    ReaderUtils.openComicIndex(mContext);
                    return;
                case "userCenter": // 用户中心
                    String user_id = uri.getQueryParameter("user_id");
                    if (!TextUtils.isEmpty(user_id)) {
                        ReaderUtils.openUserCenter((Activity) mContext, user_id);
                    }
                    return;
                // The book, publish and comic cases share openBookDetail and differ only in the
                // type string: a book link with id 123 opens detail 123 with type "0", a publish
                // link uses "2", and a comic link uses "4". A missing or empty id opens nothing.
                case "book": // 书籍详情(普通)
                    String book_id = uri.getQueryParameter("id");
                    if (!TextUtils.isEmpty(book_id)) {
                        ReaderUtils.openBookDetail(mContext, book_id,
                                "0");
                    }
                    return;
                case "publish": // 出版书籍
                    String publish_id = uri.getQueryParameter("id");
                    if (!TextUtils.isEmpty(publish_id)) {
                        ReaderUtils.openBookDetail(mContext, publish_id,
                                "2");
                    }
                    return;
                case "comic": // 漫画
                    String comic_id = uri.getQueryParameter("id");
                    if (!TextUtils.isEmpty(comic_id)) {
                        ReaderUtils.openBookDetail(mContext, comic_id,
                                "4");
                    }
                    return;
                case "bbs": // 社区
                    // The post id is read from the newPostsId parameter, not from id.
                    String post_id = uri.getQueryParameter("newPostsId");
                    /* 如果post_id为空，打开社区首页，否则打开post_id对应帖子 */
                    if (!TextUtils.isEmpty(post_id)) {
                        ((Activity)mContext).finish();
                        ReaderUtils.openBbsPost((Activity) mContext,true,post_id);
                    }else{
                        ReaderUtils.openBbsHome((Activity) mContext);
                    }
                    return;
                // Only the paths /code and /friends do anything; any other path under this host is
                // ignored.
                case "invitation": // 邀请
                    if ("/code".equals(pathPath)) { // 邀请码页面
                        ReaderUtils.openInviteCode(mContext);
                    } else if ("/friends".equals(pathPath)) { // 好友列表页面
                        ReaderUtils.openInviteFriends(mContext);
                    }
                    return;
                case "ranking":
                    ReaderUtils.openRanking(mContext);
                    return;
                case "category":
                    // A list needs both a title and a params value; params is URL-decoded once
                    // more, and a decoding failure clears it so nothing opens.
                    if ("/list".equals(pathPath)) {
                        String title = uri.getQueryParameter("title");
                        String paramsArg = uri.getQueryParameter("params");
                        try {
                            paramsArg = paramsArg == null ? null : URLDecoder.decode(paramsArg, "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            paramsArg = null;
                        }
                        if (!TextUtils.isEmpty(title)
                                && !TextUtils.isEmpty(paramsArg)) {
                            ReaderUtils.openCategoryList(mContext, title,
                                    paramsArg);
                        }
                    } else {
                        // Any path other than /list opens a channel, passing channel_type as read,
                        // which may be null.
                        String channelType = uri.getQueryParameter("channel_type");
                        ReaderUtils.openCategoryChannel(mContext,channelType);
                    }
                    return;
                default:
                    break;
                }
            }
            // intent stays null for unknown hosts and for cases handled without an activity, so
            // nothing is started for them.
            if (intent != null) {// if scheme not
                                 // support,intent=null
                mContext.startActivity(intent);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Forwards the failure details unchanged to the listener, after the default handling
            // has run.
            if (mWebViewListener != null) {
                mWebViewListener.onError(view, errorCode, description,
                        failingUrl);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                SslError error) {
            // Cancelling stops the load of any page whose certificate check fails; the page is
            // never shown.
            handler.cancel();// 证书校验失败时取消加载
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (mWebViewListener != null) {
                mWebViewListener.onPageStart();
            }
            // Cancelling the previous watchdog keeps one load's timer from firing during the next
            // load.
            if (mTimer != null) {
                mTimer.cancel();
                mTimer.purge();
            }
            if (mHandler != null) {
                // Each page start arms a 15000 ms check. If progress is still below 15 then, for
                // example stuck at 10, message 1008 is sent and the timer ends. At 15 or above
                // nothing is sent, and the timer stays until the next page start cancels it.
                final Timer timer = new Timer();
                mTimer = timer;
                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        if (mProgress < 15) {
                            mHandler.sendEmptyMessage(1008);
                            timer.cancel();
                            timer.purge();
                        }
                    }
                };
                mTimer.schedule(timerTask, 15000L);
            }
        };

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            Logger.log(url);

            if (mWebViewListener != null) {
                mWebViewListener.onFinish();
            }
        }

    };

    /**
     * Only the download URL is used; it is offered to the best matching activity for ACTION_VIEW.
     * With no package manager or no matching activity, the download is dropped without notice.
     */
    @Override
    public void onDownloadStart(String url, String userAgent,
            String contentDisposition, String mimetype, long contentLength) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        PackageManager pm = mContext.getPackageManager();
        if (pm == null) {
            return;
        }
        ComponentName rfBestMatchActivity = intent.resolveActivity(pm);
        if (rfBestMatchActivity == null) {
            return;
        }
        mContext.startActivity(intent);
    }

}
