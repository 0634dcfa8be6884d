package com.alretec.reader.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.alretec.reader.api.ApiParams;
import com.alretec.reader.app.MainApplication;
import com.alretec.reader.service.ShelfService;
import com.alretec.reader.entities.User;
import com.alretec.reader.entities.BaseBook;
import com.alretec.reader.login.UserCenterManager;
import com.km.easyhttp.callback.HttpCallback3;
import com.umeng.analytics.MobclickAgent;
import com.usercenter2345.library.bean.DataResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The app's shared helpers: the signed-in state kept in the default preferences, the device's
 * own id and channel, and the screens that many places open.
 */
public class ReaderUtils {

    private static final String LOGIN_ACTIVITY = "com.alretec.reader.activity.user.LoginActivity";
    private static final String BROWSER_ACTIVITY = "com.alretec.reader.activity.BrowserFrgtActivity";
    private static final String BOOK_DETAIL_ACTIVITY = "com.alretec.reader.bookstore.BookDetailActivity";
    /** The manifest's signature permission that the screens' receivers ask of a broadcast's sender. */
    private static final String INNER_BROADCAST = "com.winter.reader.permission.INNER_BROADCAST";

    private static SharedPreferences prefs() {
        return MainApplication.getSharePrefer();
    }

    /** Set by a finished login (AutoLoginManager, LoginActivity) and cleared by logout. */
    public static boolean isLoggedIn() {
        return prefs().getBoolean("islogin", false);
    }

    /** An automatically registered account stands for a guest, not a person who signed in. */
    public static boolean isGuestMode() {
        return prefs().getInt("is_auto_register", 0) == 1;
    }

    public static boolean isPhoneBound() {
        return !StringUtils.isEmpty(prefs().getString("phone", ""));
    }

    /** Reading records follow the account to the cloud unless the user turned that off. */
    public static boolean isSyncEnabled() {
        return prefs().getBoolean("sync_recent", true);
    }

    /** Reading records are kept and shown unless the reader turned them off. */
    public static boolean isRecordEnabled() {
        return prefs().getBoolean("record_enabled", true);
    }

    /** A VIP reader is shown no ads. */
    public static boolean isAdEnabled() {
        return !isVip();
    }

    /** The reader's choice in the bookstore's first-visit question: 1 male, 2 female, 0 not chosen. */
    public static int getGender() {
        return prefs().getInt("gender", 0);
    }

    /** A random id made on first use and kept; it names this installation to the servers. */
    public static synchronized String getUuid() {
        String uuid = prefs().getString("device_uuid", "");
        if (uuid.length() == 0) {
            uuid = UUID.randomUUID().toString();
            prefs().edit().putString("device_uuid", uuid).apply();
        }
        return uuid;
    }

    /** The distribution channel read at start, or the one the package gives. */
    public static String getChannel(Context context) {
        if (MainApplication.UMENG_CHANNEL != null) {
            return MainApplication.UMENG_CHANNEL;
        }
        return com.channel.reader.util.ChannelHelper.getChannel(context, "unknown");
    }

    /** Hands a downloaded package to the system installer. */
    public static void installApk(Context context, String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /** The signed-in account's passport id; 0 when no one is signed in. */
    public static int getUserId() {
        return prefs().getInt("passid", 0);
    }

    /** Bytes as megabytes with two decimals, e.g. 1572864 -> "1.50". */
    public static String formatSize(long bytes) {
        return String.format(Locale.US, "%.2f", bytes / 1048576f);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (packageName == null || packageName.length() == 0) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Counts an event in the analytics. */
    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    /**
     * Asks the reader to sign in. "登录" opens the login screen, which opens target afterwards (with
     * the extra URL parameters when hasExtraParams); "取消", or leaving the dialog when cancelable,
     * also closes the activity when finishOnCancel.
     */
    public static void showLoginDialog(final Activity activity, final boolean finishOnCancel, final Intent target,
                                       final boolean hasExtraParams, boolean cancelable) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("请先登录")
                .setCancelable(cancelable)
                .setPositiveButton("登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent login = new Intent();
                        login.setClassName(activity, LOGIN_ACTIVITY);
                        if (target != null && target.getComponent() != null) {
                            login.putExtras(target);
                            login.putExtra("login_intent_target", target.getComponent().getClassName());
                            login.putExtra("login_intent_hasExtraParams", hasExtraParams);
                        }
                        if (login.resolveActivity(activity.getPackageManager()) != null) {
                            activity.startActivity(login);
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (finishOnCancel) {
                            activity.finish();
                        }
                    }
                })
                .show();
    }

    private static long lastClickTime;

    /**
     * True when the last accepted click came less than interval milliseconds ago, so a quick
     * second tap is dropped; a false answer accepts this click.
     */
    public static synchronized boolean isFastClick(long interval) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < interval) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /** Milliseconds since the epoch in the given SimpleDateFormat pattern, e.g. "yyyy-MM-dd". */
    public static String formatTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /** Opens the VIP recharge page (vip/chooseMoney) in the app's browser screen. */
    public static void openVipRecharge(Context context) {
        Intent intent = new Intent();
        intent.putExtra("url", ApiParams.buildControllerUrl("vip", "chooseMoney") + ApiParams.buildAmpersandParam());
        startScreen(context, intent, BROWSER_ACTIVITY);
    }

    /** Opens the detail screen of the book with this url id. */
    public static void openBookDetail(Context context, String bookId) {
        Intent intent = new Intent();
        intent.putExtra("detail_book_url_id", bookId);
        startScreen(context, intent, BOOK_DETAIL_ACTIVITY);
    }

    private static final String BROWSER_ACTIVITY2 = "com.alretec.reader.activity.BrowserFrgtActivity2";

    /** Starts the screen of that class, if it is in the app (from a non-activity context as a new task). */
    private static void startScreen(Context context, Intent intent, String className) {
        intent.setClassName(context, className);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            Logger.warn("ReaderUtils", "no screen " + className);
            return;
        }
        context.startActivity(intent);
    }

    /** Opens the page in the app's browser screen. */
    public static void openWebPage(Context context, String url) {
        openWebPage(context, url, 1, 0);
    }

    /**
     * Opens the page in the app's browser screen: window 2 is the second browser screen, which a
     * page shown in the first one uses to open another page; openMain 1 makes leaving the page go
     * to the main screen.
     */
    public static void openWebPage(Context context, String url, int window, int openMain) {
        Intent intent = new Intent();
        intent.putExtra("url", url);
        intent.putExtra("notify_open_main_activity", openMain == 1);
        startScreen(context, intent, window == 2 ? BROWSER_ACTIVITY2 : BROWSER_ACTIVITY);
    }

    /** Opens the login screen, which opens the page (as openWebPage does) once the reader has logged in. */
    public static void openLogin(Context context, String url, int window, int openMain) {
        Intent intent = new Intent();
        intent.putExtra("login_intent_target", window == 2 ? BROWSER_ACTIVITY2 : BROWSER_ACTIVITY);
        intent.putExtra("url", url);
        intent.putExtra("notify_open_main_activity", openMain == 1);
        startScreen(context, intent, LOGIN_ACTIVITY);
    }

    /** Opens the book's detail screen, or (detail false) its preview. */
    public static void openBookDetail(Context context, String bookId, boolean detail) {
        Intent intent = new Intent();
        intent.putExtra("detail_book_url_id", bookId);
        intent.putExtra("detail_preview", !detail);
        startScreen(context, intent, BOOK_DETAIL_ACTIVITY);
    }

    /** Opens the detail screen of a book of that type ("0" fiction, "2" published, "4" comic). */
    public static void openBookDetail(Context context, String bookId, String type) {
        Intent intent = new Intent();
        intent.putExtra("detail_book_url_id", bookId);
        intent.putExtra("type", type);
        startScreen(context, intent, BOOK_DETAIL_ACTIVITY);
    }

    /** The book's comments. */
    public static void openBookComment(Context context, String bookId, String bookType) {
        Intent intent = new Intent();
        intent.putExtra("detail_book_url_id", bookId);
        intent.putExtra("type", bookType);
        startScreen(context, intent, "com.alretec.reader.bookcomment.activity.BookCommentActivity");
    }

    /** Opens a comic at the book's chapter. */
    public static void openComicReader(Activity activity, BaseBook book) {
        Intent intent = new Intent();
        intent.putExtra("book", book);
        startScreen(activity, intent, "com.alretec.reader.comic.activity.ComicReaderActivity");
    }

    /** The comic channel screen. */
    public static void openComicIndex(Context context) {
        startScreen(context, new Intent(), "com.alretec.reader.comic.activity.ComicChannelActivity");
    }

    /** The categories tab of the main screen, at the channel (boy, girl, publish). */
    public static void openCategoryChannel(Context context, String channelType) {
        Intent intent = new Intent();
        intent.putExtra("show_left_right", 2);
        intent.putExtra("right_index", 2);
        intent.putExtra("channel_type", channelType);
        startScreen(context, intent, "com.alretec.reader.MainActivity");
    }

    /** The books of a category search: title to show, query the search's parameters. */
    public static void openCategoryList(Context context, String title, String query) {
        Intent intent = new Intent();
        intent.putExtra("PARAMS_TITLE", title);
        intent.putExtra("PARAMS_QUERY", query);
        startScreen(context, intent, "com.alretec.reader.classify.ClassifyListActivity");
    }

    public static void openRanking(Context context) {
        startScreen(context, new Intent(), "com.alretec.reader.rank.RankListActivity");
    }

    /** The profile page of the user with that passport id. */
    public static void openUserCenter(Activity activity, String userId) {
        Intent intent = new Intent();
        intent.putExtra("bbs_query_info_passid", userId);
        startScreen(activity, intent, "com.alretec.reader.activity.user.UserGeneralInfoActivity");
    }

    /** A community post (a page of the forum); openMain as in openWebPage. */
    public static void openBbsPost(Activity activity, boolean openMain, String postId) {
        openWebPage(activity, ApiParams.bbsUrl + "post/" + postId, 1, openMain ? 1 : 0);
    }

    /** The community's home page. */
    public static void openBbsHome(Activity activity) {
        openWebPage(activity, ApiParams.bbsUrl);
    }

    /** Where the reader enters an invitation code. */
    public static void openInviteCode(Context context) {
        startScreen(context, new Intent(), "com.alretec.reader.inviteDisciple.activity.InviteCodeActivity");
    }

    /** The friends the reader invited. */
    public static void openInviteFriends(Context context) {
        startScreen(context, new Intent(), "com.alretec.reader.inviteDisciple.activity.MyFriendActivity");
    }

    /** The invitation screen, where the red envelopes are (the flag is not read there). */
    public static void openRedEnvelope(Context context, boolean flag) {
        startScreen(context, new Intent(), "com.alretec.reader.inviteDisciple.activity.InviteDiscipleActivity");
    }

    /** When the reader's VIP ends (milliseconds), as the server gave it. */
    public static void setVipEndTime(long endTime) {
        prefs().edit().putLong("vip_expire_time", endTime).apply();
    }

    /** The reader's cash in yuan, as the server gave it. */
    public static void setTotalMoney(String money) {
        prefs().edit().putString("total_money", money).apply();
    }

    /** The login screen, with nothing to open afterwards. */
    public static void startLogin(Activity activity) {
        startScreen(activity, new Intent(), LOGIN_ACTIVITY);
    }

    /** Follows a promotion's link: a web page in the app's browser, any other link to the app that handles it. */
    public static void handleLink(Activity activity, String link) {
        if (TextUtils.isEmpty(link)) {
            return;
        }
        if (link.startsWith("http://") || link.startsWith("https://")) {
            openWebPage(activity, link);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }

    /**
     * Opens the search for a page: its answer (the chosen book) comes back to the activity with
     * this requestCode, together with callback, the page's function to hand it to.
     */
    public static void openSearch(Activity activity, int requestCode, String keyword, String callback) {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.alretec.reader.search.view.SearchActivity");
        intent.putExtra("search_keyword", keyword);
        intent.putExtra("search_exit_callback", callback);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /** Searches for the word at once. */
    public static void openSearchByWord(Activity activity, String keyword) {
        Intent intent = new Intent();
        intent.putExtra("search_keyword", keyword);
        startScreen(activity, intent, "com.alretec.reader.search.view.SearchActivity");
    }

    /**
     * Hands the book that the search screen returned to the page that asked for it: calls the
     * page's JavaScript function callback(bookId, name, cover, author) in the screen's web view.
     */
    public static void handleSearchResult(Activity activity, String callback, String bookId, String name,
                                          String cover, String author) {
        if (TextUtils.isEmpty(callback)) {
            return;
        }
        WebView page = findWebView(activity.getWindow().getDecorView());
        if (page != null) {
            page.loadUrl("javascript:" + callback + "(" + jsString(bookId) + "," + jsString(name) + ","
                    + jsString(cover) + "," + jsString(author) + ")");
        }
    }

    private static String jsString(String value) {
        if (value == null) {
            return "''";
        }
        return "'" + value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n") + "'";
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Asks the reader to bind a phone. direct opens the binding screen at once; otherwise a dialog
     * asks first, with message (or a default text).
     */
    public static void showBindPhone(final Activity activity, boolean direct, String message) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (direct) {
            openBindPhone(activity);
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(TextUtils.isEmpty(message) ? "为了您的账号安全，请绑定手机号" : message)
                .setPositiveButton("去绑定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openBindPhone(activity);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private static void openBindPhone(Activity activity) {
        Intent intent = new Intent();
        intent.putExtra("key_flag_show_bind_phone_view", 1);
        startScreen(activity, intent, "com.alretec.reader.activity.user.BindPhoneActivity");
    }

    /** Whether binding a phone still earns the award (the award page says so through updateAward). */
    public static boolean hasBindPhoneReward() {
        return prefs().getInt("propmt", 0) == 1;
    }

    public static String getNickname() {
        return prefs().getString("nickname", "");
    }

    /** The VIP state the server last gave (vip_status 1). */
    public static boolean isVip() {
        return prefs().getInt("vip_status", 0) == 1;
    }

    /** Today's check-in is done (the welfare page reports it through updateCurrency, "checkin" 1). */
    public static boolean isDailySignDone() {
        return prefs().getInt("checkin", 0) == 1;
    }

    /** New reading history not yet looked at (the reader sets "has_read_history"). */
    public static boolean hasReadHistory() {
        return prefs().getBoolean("has_read_history", false);
    }

    /** A new bookmark not yet looked at (the reader sets "has_bookmark"). */
    public static boolean hasBookmark() {
        return prefs().getBoolean("has_bookmark", false);
    }

    /** A newly collected book not yet looked at (the reader sets "has_collection"). */
    public static boolean hasCollection() {
        return prefs().getBoolean("has_collection", false);
    }

    /** A newly downloaded book not yet looked at (the downloads set "has_downloaded"). */
    public static boolean hasDownloaded() {
        return prefs().getBoolean("has_downloaded", false);
    }

    /**
     * The discovery tab has news: its page changed on the server (DiscoveryMod keeps the
     * modified time) since the reader last saw it ("discovery_seen_time").
     */
    public static boolean hasRemind() {
        return prefs().getLong("discovery_update_success_time", 0L) > prefs().getLong("discovery_seen_time", 0L);
    }

    /** Pages suggest logging in to a reader who has not, or reads as a guest. */
    public static boolean isSuggestLogin() {
        return !isLoggedIn() || isGuestMode();
    }

    /** Keeps the coin balance a purchase or download reported. */
    public static void updateBalance(int balance) {
        prefs().edit().putInt("currency_total", balance).apply();
    }

    /** Keeps the wallet's cash in yuan as the server gave it ("12.50"), which the cash screens show. */
    public static void saveUserCash(String cash) {
        prefs().edit().putString("user_cash", cash).apply();
    }

    /** Where the reader exchanges (withdraws) the wallet's cash. */
    public static void openWithdraw(Activity activity) {
        startScreen(activity, new Intent(), "com.alretec.reader.wallet.view.CashExchangeActivity");
    }

    /** Whether the invite page's sign-up envelope was shown already. */
    public static boolean isInviteDialogShown() {
        return prefs().getBoolean("had_show_invitedialog", false);
    }

    /** Opens the cash records on tab tabItem (0 all, 1 income, 2 exchanges). */
    public static void startCashExchangeRecord(Activity activity, int tabItem) {
        Intent intent = new Intent();
        intent.putExtra("tab_item", tabItem);
        startScreen(activity, intent, "com.alretec.reader.wallet.view.CashExchangeRecordActivity");
    }

    /** The name of the shelf skin in use: "km_skin_system" (the built-in one) or a skin file's name. */
    public static String getCurrentSkinName() {
        return prefs().getString("current_skin_name", "km_skin_system");
    }

    public static void setCurrentSkinName(String name) {
        prefs().edit().putString("current_skin_name", name).apply();
    }

    /** Whether the skin folder was readied (SkinFileManager.initSkinFiles), which happens once. */
    public static boolean isSkinInitialized() {
        return prefs().getBoolean("skin_initialized", false);
    }

    public static void setSkinInitialized() {
        prefs().edit().putBoolean("skin_initialized", true).apply();
    }

    /** The server skins the skin picker showed last, for showing without the server; null if none. */
    public static java.util.List<com.alretec.reader.entities.SkinWrapEntity> getCachedSkinList() {
        String json = prefs().getString("skin_list", null);
        return json == null ? null : MainApplication.getGson().<java.util.List<com.alretec.reader.entities.SkinWrapEntity>>fromJson(json,
                new com.google.gson.reflect.TypeToken<java.util.List<com.alretec.reader.entities.SkinWrapEntity>>() {
                }.getType());
    }

    public static void saveSkinList(java.util.List<com.alretec.reader.entities.SkinWrapEntity> skins) {
        prefs().edit().putString("skin_list", MainApplication.getGson().toJson(skins)).apply();
    }

    /**
     * Tells the signed-in reader's cloud shelf that a book came onto the shelf (action 1) or left it
     * (any other action): by its url id, or by tushuId for a published book.
     */
    public static void syncShelfBook(int action, String urlId, String tushuId) {
        if (!isLoggedIn()) {
            return;
        }
        HttpCallback3 callback = new HttpCallback3() {
            @Override
            public void onFailure(Throwable error, String message) {
                Logger.warn("ReaderUtils", "shelf sync failed: " + message);
            }
        };
        boolean tushu = !TextUtils.isEmpty(tushuId);
        if (action == 1) {
            if (tushu) {
                com.alretec.reader.api.ServerApi.addBookShelfByUrl(tushuId, callback);
            } else {
                com.alretec.reader.api.ServerApi.addBookShelfByPath(urlId, callback);
            }
        } else {
            com.alretec.reader.api.ServerApi.deleteBookShelfItem(tushu ? "" : urlId, tushu ? tushuId : "", "", callback);
        }
    }

    /** Marks that the reader has put a book on the shelf (the first-add task, ServerApi.firstAddShelfKey). */
    public static void onBookAddedToShelf() {
        prefs().edit().putBoolean(com.alretec.reader.api.ServerApi.firstAddShelfKey, true).apply();
    }

    /** How chapters are downloaded (the reader's setting; 0 one at a time). */
    public static int getDownloadMode() {
        return prefs().getInt("download_mode", 0);
    }

    /** Sends the broadcast action to a screen's receiver, with "what" telling it what to do. */
    public static void sendBroadcast(Context context, String action, int what) {
        Intent intent = new Intent(action);
        intent.putExtra("what", what);
        context.sendBroadcast(intent);
    }

    /**
     * Registers a screen's receiver for the filter's action, taking only broadcasts from senders that hold
     * the app's signature permission (the app itself), so that other apps cannot reach it.
     */
    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, INNER_BROADCAST, null);
    }

    public static void copyToClipboard(CharSequence text) {
        ClipboardManager clipboard = (ClipboardManager) MainApplication.getContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    /** Downloads url into the file (not on the main thread); false when it could not. */
    public static boolean saveToFile(String url, File file) {
        if (TextUtils.isEmpty(url) || file == null) {
            return false;
        }
        try {
            Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
            try {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    return false;
                }
                File dir = file.getParentFile();
                if (dir != null && !dir.exists()) {
                    dir.mkdirs();
                }
                InputStream in = body.byteStream();
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
                return true;
            } finally {
                response.close();
            }
        } catch (IOException | IllegalArgumentException e) {
            return false;
        }
    }

    /** Lets the app's pages know the reader: the login's AUTHORIZATION goes with them as a cookie. */
    public static void prepareWebEnv() {
        CookieManager cookies = CookieManager.getInstance();
        cookies.setAcceptCookie(true);
        String authorization = UserCenterManager.getInstance().getAuthorization();
        for (String site : new String[]{ApiParams.bookUrl, ApiParams.appUrl, ApiParams.bbsUrl}) {
            cookies.setCookie(site, "AUTHORIZATION=" + (authorization == null ? "" : authorization));
        }
    }

    /** Loads the page (with the login's AUTHORIZATION header), or runs a "javascript:" call in it. */
    public static void loadWebUrl(WebView webView, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.startsWith("javascript:")) {
            webView.loadUrl(url);
            return;
        }
        Map<String, String> headers = new HashMap<String, String>();
        String authorization = UserCenterManager.getInstance().getAuthorization();
        if (!TextUtils.isEmpty(authorization)) {
            headers.put("AUTHORIZATION", authorization);
        }
        webView.loadUrl(url, headers);
    }

    private static final String SHELF_RECEIVER = "com.alretec.reader.frgt.shelf.user.BookShelfGridFrgt.RECEIVER";
    private static final String TEL_INPUT_ACTIVITY = "com.alretec.reader.activity.user.TelInputActivity";

    /** Keeps the app's user: passport id, device uuid, nickname, token, bound phone and the guest flag. */
    public static void saveUser(User user) {
        if (user == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs().edit();
        editor.putInt("passid", user.getPassid());
        if (!StringUtils.isEmpty(user.getUuid())) {
            editor.putString("uuid", user.getUuid());
        }
        editor.putString("nickname", user.getNickname() == null ? "" : user.getNickname());
        editor.putString("token", user.getToken() == null ? "" : user.getToken());
        editor.putString("phone", user.getPhone() == null ? "" : user.getPhone());
        editor.putInt("is_auto_register", user.getIs_auto_register());
        editor.apply();
    }

    /** Keeps the user center's account: sign-in name and type, bound phone, avatar, QQ and WeChat binding. */
    public static void saveUserCenterInfo(DataResult info) {
        if (info == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs().edit();
        editor.putString("username", info.getUsername());
        editor.putString("login_type", info.getLoginType());
        editor.putString("usercenter_phone", info.getPhone());
        if (!StringUtils.isEmpty(info.getPhone())) {
            editor.putString("usercenter_phone_redundancy", info.getPhone());
        }
        editor.putString("usercenter_avatar", info.getAvatar());
        editor.putInt("usercenter_oauth_qq_status", info.isQqBound() ? 1 : 0);
        editor.putInt("usercenter_oauth_weixin_status", info.isWeixinBound() ? 1 : 0);
        editor.apply();
    }

    /** How the account signs in ("100" name and password, "400" phone, "500" QQ, "600" WeChat), "" before a login. */
    public static String getLoginType() {
        return prefs().getString("login_type", "");
    }

    /** Takes the user center's avatar as the user's photo. */
    public static void updateUserPhoto() {
        String avatar = prefs().getString("usercenter_avatar", "");
        if (!StringUtils.isEmpty(avatar)) {
            prefs().edit().putString("photo", avatar).apply();
        }
    }

    public static void markLoggedIn() {
        prefs().edit().putBoolean("islogin", true).apply();
    }

    /** Tells the shelf (message 2014003) and the side menu that the account changed. */
    public static void initUserState(Context context) {
        sendBroadcast(context, SHELF_RECEIVER, 2014003);
        com.alretec.reader.frgt.shelf.LeftSlidingMenuFragment.getInstance().refreshMenu();
    }

    /** Counts a finished sign-in, after the app's user was synced, in the analytics. */
    public static void onUserSynced() {
        onEvent(MainApplication.getContext(), "login_succeed");
    }

    /** After a guest registration, successful or not: signed in while the device has an account (a passid). */
    public static void finishAutoRegister() {
        prefs().edit().putBoolean("islogin", getUserId() != 0).apply();
    }

    /** Local reading records go up to a new account only while online. */
    public static boolean canUploadRecent() {
        return NetworkUtils.isNetworkAvailable();
    }

    /** Signs out: the sign-in flag, the tokens and what was kept of the account go. */
    public static void logout() {
        SharedPreferences.Editor editor = prefs().edit();
        for (String key : new String[]{"AUTHORIZATION", "token", "passid", "nickname", "phone", "photo",
                "is_auto_register", "username", "login_type", "usercenter_phone", "usercenter_phone_redundancy",
                "usercenter_avatar", "usercenter_oauth_qq_status", "usercenter_oauth_weixin_status"}) {
            editor.remove(key);
        }
        editor.putBoolean("islogin", false);
        editor.apply();
    }

    /** Opens the phone input screen to bind a phone to the account. */
    public static void startBindPhone(Activity activity, String phone) {
        Intent intent = new Intent();
        intent.setClassName(activity, TEL_INPUT_ACTIVITY);
        intent.putExtra("phone", phone);
        activity.startActivity(intent);
    }

    /** Opens the phone input screen to replace the bound phone (the old number in "phone"). */
    public static void startChangePhone(Activity activity, String phone) {
        Intent intent = new Intent();
        intent.setClassName(activity, TEL_INPUT_ACTIVITY);
        intent.putExtra("phone", phone);
        intent.putExtra("change", true);
        activity.startActivity(intent);
    }

    /** Minutes that the reading screens keep the screen on without a touch; 0 leaves it to the system. */
    private static int screenCloseMinutes;

    /** The screen-off time code of the comic settings: 1 five minutes, 3 fifteen, 5 thirty, any other the system's. */
    public static void setScreenCloseTime(int time) {
        screenCloseMinutes = time == 1 ? 5 : time == 3 ? 15 : time == 5 ? 30 : 0;
    }

    public static int getScreenCloseMinutes() {
        return screenCloseMinutes;
    }

    /** Opens the login help page (help/login) in the app's browser screen. */
    public static void openLoginHelp(Activity activity) {
        Intent intent = new Intent();
        intent.setClassName(activity, BROWSER_ACTIVITY);
        intent.putExtra("url", ApiParams.buildControllerUrl("help", "login") + ApiParams.buildAmpersandParam());
        activity.startActivity(intent);
    }

    /**
     * Has ShelfService run one task (extra task_type). A task that answers broadcasts its answer
     * with this action; with a null action it answers no one.
     */
    public static void startTask(Context context, String action, int taskType) {
        Intent intent = new Intent(context, ShelfService.class);
        if (action != null) {
            intent.setAction(action);
        }
        intent.putExtra("task_type", taskType);
        context.startService(intent);
    }
}
