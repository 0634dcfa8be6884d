/*
 * Hosts a web page in a pull-to-refresh WebView and turns requests from that page into native
 * actions: opening the reader, downloading chapter packages, buying single chapters, batches or
 * whole books, and showing a recharge page. The URL comes from the launching intent or a deep-link
 * URI. After that, the page reaches the activity through the WebViewCallback methods and through
 * numbered messages delivered to ActivityMessageHandler, the handler given to BookWebView. The
 * purchase UI is four ViewStub panels inflated on first use (single chapter, batch, whole-book
 * balance and a payment WebView), plus comic dialogs held by DialogManager. Hiding any one panel
 * posts message 2007, which hides all four. currentBook is set by handler messages and is the
 * shared state that the purchase, download and open-reader paths read.
 */
package com.alretec.reader.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.database.sqlite.SQLiteCursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alretec.reader.MainActivity;
import com.alretec.reader.ReaderWebView;
import com.alretec.reader.activity.user.LoginActivity;
import com.alretec.reader.activity.user.MyUserEditActivity;
import com.alretec.reader.activity.user.UserGeneralInfoReadingStoryFragment;
import com.alretec.reader.api.ApiParams;
import com.alretec.reader.app.MainApplication;
import com.alretec.reader.callback.WebViewCallback;
import com.alretec.reader.comic.config.ComicReadConfig;
import com.alretec.reader.comic.entity.ComicChapterBuyInfoEntity;
import com.alretec.reader.comic.presenter.ComicBuyContract;
import com.alretec.reader.comic.presenter.ComicChapterBuyPresenter;
import com.alretec.reader.comic.view.dialog.BaseDialog;
import com.alretec.reader.comic.view.dialog.BuySingleChapterDialog;
import com.alretec.reader.comic.view.dialog.DialogManager;
import com.alretec.reader.database.BookColumns;
import com.alretec.reader.database.model.ChapterSummary;
import com.alretec.reader.download.ChapterDownloadManager;
import com.alretec.reader.download.DownloadBooks;
import com.alretec.reader.codec.ParamEncoder;
import com.alretec.reader.entities.BaseBook;
import com.alretec.reader.entities.BatchChapterInfo;
import com.alretec.reader.entities.SingleSectionInfo;
import com.alretec.reader.event.BusEvent;
import com.alretec.reader.fbreader.book.BookItem;
import com.alretec.reader.fbreader.book.callback.BookTaskCallback;
import com.alretec.reader.fbreader.book.entity.BatchChapterBuyInfoEntity;
import com.alretec.reader.frgt.user.RecommendFragment;
import com.alretec.reader.listener.BatchBuyListener;
import com.alretec.reader.listener.BatchChapterCallback;
import com.alretec.reader.models.BookInfoMod;
import com.alretec.reader.models.ReadTimeMod;
import com.alretec.reader.util.AppConstants;
import com.alretec.reader.util.FileUtils;
import com.alretec.reader.util.Logger;
import com.alretec.reader.util.NetworkUtils;
import com.alretec.reader.util.ReaderUtils;
import com.alretec.reader.util.StringUtils;
import com.alretec.reader.util.ToastUtil;
import com.alretec.reader.util.importer.UnzipListener;
import com.alretec.reader.util.importer.Unzipper;
import com.alretec.reader.util.text.FileCallback;
import com.alretec.reader.views.Base2345SwipeRefreshLayout;
import com.alretec.reader.views.ClickGuard;
import com.alretec.reader.vip.VIPPrivilegesActivity;
import com.alretec.reader.webview.BookWebView;
import com.exception.monitor.api.EMElement;
import com.km.common.ui.titlebar.BaseTitleBar;
import com.umeng.socialize.UMShareAPI;
import com.winter.reader.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.regex.Pattern;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.android.util.UIUtil;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class BrowserFrgtActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, View.OnTouchListener, ComicBuyContract.View, WebViewCallback {

    private static final String logTag = BrowserFrgtActivity.class.getSimpleName();
    /**
     * Character class used by hasUrlSymbol: any one of & ? . = / marks a page title as URL-like,
     * so it is not shown.
     */
    private static final String urlSeparatorRegex = "[&?.=/]";
    /**
     * Fallback page loaded when the intent yields no URL. It is public and non-final, so other
     * code can replace it before this activity reads it.
     */
    public static String defaultUrl = "https://book.reader.example/m/";
    /**
     * URL
     */
    private String pageUrl;
    /**
     * True when opened through a data URI or with the notify_open_main_activity extra. It turns
     * off swipe-back and the enter/exit effect, and makes back open MainActivity instead of only
     * finishing.
     */
    private boolean fromExternal = false;
    /**
     * Comes from the canScall extra and decides whether pull-to-refresh is enabled. onSetTitle
     * restores this value after a page that forced refresh off.
     */
    private boolean canScroll = true;
    private boolean fromShelfBanner = false;
    private boolean fromUserInfo = false;

    /**
     * downloadUrl, money and currency are copied from the last BatchChapterInfo by fillBatchInfo.
     * The batch confirm button in onClick reads them as the package URL, the user's balance and
     * the full batch price.
     */
    private String downloadUrl;
    private int currency = 0;
    private int money = 0;
    /**
     * A value of -1 means no discounted batch price has been recorded. fillBatchInfo only
     * overwrites it when the batch has a discount description; otherwise the field keeps its
     * earlier value.
     */
    private int discountCurrency = -1; //折扣币

    /**
     * Created together with the activity and handed to BookWebView and to
     * DownloadBooks.downloadZip. Web pages and download jobs reach the activity through this
     * handler's message codes.
     */
    private ActivityMessageHandler handler = new ActivityMessageHandler(this);
    /**
     * Holds the two named comic dialogs created in onInitView. find, restore and dismiss look them
     * up by the same name strings.
     */
    private DialogManager dialogManager;
    /**
     * The three discount labels of the single-chapter panel. refreshDiscatalog fills them from the
     * discount_50, discount_100 and discount_200 preferences.
     */
    private TextView[] discountViews = new TextView[3];
    /**
     * The book that the purchase, download and open-reader flows act on. It is set through
     * setCurrentBook by handler messages, and several paths dereference it without a null check.
     */
    private BaseBook currentBook;
    /**
     * Comic purchase presenter. Its results come back through showBuyDialog, showRechargeDialog
     * and showChapterPages.
     */
    private ComicBuyContract.Presenter buyPresenter;

    protected Base2345SwipeRefreshLayout refreshLayout;
    //章节购买
    public RelativeLayout autoBuyLayout;
    private LinearLayout buyLayout;
    private TextView chapterTitleView;
    private TextView chapterNameView;
    private TextView priceView;
    private TextView discountPriceView;
    private TextView discountDescView;
    /**
     * The single-chapter and batch panels both look up the same label id. This field points into
     * whichever of the two panels was inflated last.
     */
    private TextView currencyLabelView;
    private TextView currencyAmountView;
    /**
     * initBuyView, initBatchView and initBalanceView each reassign this field, so it holds the
     * close button of the panel inflated last. onTouch dispatches by view id and does not read
     * this field.
     */
    private ImageButton closeButton;
    private CheckBox autoBuyCheckBox;
    // 批量购买
    private LinearLayout batchLayout;
    private TextView batchTitleView;
    private TextView batchTotalView;
    private TextView batchStartView;
    private TextView batchEndView;
    private TextView batchPriceView;
    private TextView batchDiscountView;
    private TextView batchCountView;
    private TextView batchDiscountDescView;
    private TextView remainCountView;
    private TextView batchDescView;
    // 充值
    private WebView paymentWebView;
    private RelativeLayout webContainer;
    private LinearLayout paymentLayout;
    private TextView paymentTipView;
    //充值页的错误页
    private LinearLayout loadErrorLayout;
    private ProgressBar progressBar;
    //加载失败错误页的重试按钮
    private Button retryButton;

    /** 书籍购买 */
    // 书籍购买信息
    private LinearLayout balanceLayout;
    private TextView bookTitleView;
    private TextView originalPriceView;
    private TextView costView;
    private TextView discountInfoView;
    private Button balanceConfirmButton;
    private TextView authorView;
    // 余额
    private TextView batchTipView;
    private TextView balanceView;
    private TextView totalView;

    /**
     * Each stub stays null until its panel is first inflated. Afterwards the stub object is kept,
     * and calling its setVisibility shows or hides the inflated panel. The show, hide and 2007
     * paths toggle panels this way.
     */
    private ViewStub buyViewStub;
    private ViewStub paymentViewStub;
    private ViewStub batchViewStub;
    private ViewStub balanceViewStub;

    private ViewStub cornerPopupStub;
    private ViewStub errorViewStub;

    protected ReaderWebView webView = null;

    /**
     * Check-in count read from the checkin preference in onInitData and read again in the
     * shelf-banner branch of handleBack.
     */
    private int checkinCount = 0;

    /**
     * Built on first use by initFavoriteTask and posted on each resume while currentBook is set.
     * onDestroy removes it from the handler.
     */
    private Runnable favoriteCheckTask = null;

    /**
     * Title from the webview_custom_title extra. When set, it takes precedence over titles
     * reported by the page.
     */
    private String customTitle = null;


    /**
     * Sets layout cx. Every stub and the refresh layout looked up with findViewById in this class
     * must be part of it.
     */
    @Override
    protected void onSetContentView() {
        setContentView(R.layout.cx);
        Logger.logCaller();
        if (Build.VERSION.SDK_INT >= 19) {
        }
    }

    /**
     * Fills pageUrl, fromExternal, customTitle and the launch flags from the intent, and must run
     * before onInitData reads customTitle and fromExternal. A data URI takes precedence over
     * extras: host "post" opens bbsUrl + "post/" + id, a host on the reader's own domain is
     * rewritten to https with encoded base params, and any other host leaves pageUrl null, so
     * defaultUrl is used.
     */
    private void readIntentData() {
        Logger.logCaller();
        Intent intent = getIntent();
        if (intent != null) {
            Uri uriData = intent.getData();
            if (uriData != null) {
                fromExternal = true;
                String urlStr = uriData.toString();
                if ("post".equals(uriData.getHost())) {
                    // A post link whose id is missing or empty leaves pageUrl null, so the default
                    // page opens.
                    String postId = uriData.getQueryParameter("id");
                    if (!TextUtils.isEmpty(postId)) {
                        pageUrl = ApiParams.bbsUrl + "post/" + postId;
                    }
                } else if (isOwnHost(uriData.getHost())) {
                    //将类似kmreader://xxx的schema转为https://xxx; only the reader's own sites get its parameters
                    pageUrl = urlStr.replace("kmreader", "https");
                    JSONObject params = ApiParams.buildBaseParams();
                    pageUrl += ((pageUrl.contains("?") ? "&" : "?") + "param=" + ParamEncoder.encode(params.toString()));
                }
            } else {
                // On the extras path, fromExternal comes only from the notify_open_main_activity
                // extra.
                fromExternal = intent.getBooleanExtra("notify_open_main_activity", false);
                pageUrl = intent.getStringExtra("url");
                customTitle = intent.getStringExtra("webview_custom_title");
                fromShelfBanner = intent.getBooleanExtra("is_from_shelf_banner", false);
                fromUserInfo = intent.getBooleanExtra("is_from_user_general_info", false);
            }

            if (pageUrl == null) {
                pageUrl = defaultUrl;
            }
            Logger.debug("url : " + pageUrl + "---mCustomTitle:" + customTitle);
            // Read on both the URI path and the extras path. The key is spelled canScall, so
            // callers must use exactly that extra name.
            canScroll = intent.getBooleanExtra("canScall", true);
        }
    }

    /**
     * Only a url extra triggers a reload; a new intent without one keeps the current page. The
     * load runs 500 ms later through the activity handler and reads pageUrl as it stands at that
     * moment.
     */
    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        Logger.debug("new intent");
        pageUrl = intent.getStringExtra("url");
        Logger.debug("url : " + pageUrl);
        if (pageUrl != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ReaderUtils.prepareWebEnv();
                    loadUrl(webView, pageUrl);
                }
            }, 500L);
        }
    }

    /**
     * Every page load in this class goes through this guard. A null WebView is logged and skipped,
     * which covers paymentWebView when its panel failed to inflate.
     */
    private void loadUrl(WebView webView, String url) {
        Logger.logCaller();
        if (webView == null) {
            Logger.error(logTag, "webView == null");
            return;
        }
        ReaderUtils.loadWebUrl(webView, url);
    }

    /**
     * The left title-bar button first removes a visible loading overlay. Only when no overlay is
     * shown does it run handleBack, the same logic as the hardware back key.
     */
    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        Logger.logCaller();
        mTitleBarView.setOnClickListener(new BaseTitleBar.TitleBarClickListener() {
            @Override
            public void onLeftClick(View view) {
                if (!ClickGuard.isLoadingShown()) {
                    handleBack();
                } else {
                    UIUtil.removeLoadingView();
                }
            }

            @Override
            public void onRightClick(View view) {

            }
        });

    }

    /**
     * Builds the ReaderWebView inside the refresh layout and creates the dialog manager and the
     * comic presenter. onInitData dereferences webView, so this method must run first.
     */
    @Override
    protected void onInitView() {
        Logger.logCaller();
        webView = new ReaderWebView(this);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        refreshLayout = (Base2345SwipeRefreshLayout) findViewById(R.id.th);
        refreshLayout.addView(webView.getWebViewLayout2());
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnabled(canScroll);
        // Pull-to-refresh may start only when the page is at the top. Any positive scrollY reports
        // that the child can still scroll up, so the gesture scrolls the page instead.
        refreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(SwipeRefreshLayout refreshLayout, View view) {
                if (webView != null && webView.getScrollY() > 0) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        dialogManager = new DialogManager(this);
        // Dialogs are registered by name here. showBuyDialog, showRechargeDialog and onResume look
        // them up with these exact strings.
        dialogManager.create("BuySingleChapterDialog");
        dialogManager.create("RechargeDialog");
        buyPresenter = new ComicChapterBuyPresenter(this);
    }

    /**
     * Reads the intent first so the title bar and swipe-back see customTitle and fromExternal. It
     * then prepares the web environment and lets BookWebView configure the view, wiring this
     * activity as the callback and the handler for page messages. Finally it loads pageUrl and
     * subscribes to EventBus; onDestroy unregisters.
     */
    @Override
    protected void onInitData() {
        Logger.logCaller();
        checkinCount = MainApplication.getSharePrefer().getInt("checkin", 0);
        readIntentData();

        if (!TextUtils.isEmpty(customTitle)) {
            mTitleBarView.setTitleBarName(customTitle);
        }
        if (fromExternal) {
            setSwipeBackEnable(false);
            mTitleBarView.setTitleBarFullSrceen(this);
        } else {
            setSwipeBackEnable(true);
        }
        ReaderUtils.prepareWebEnv();
        // The view returned by createWebView replaces the field, so all later code uses that view.
        webView = BookWebView.getInstance(this, this, handler).createWebView(webView, webView.getmWebViewprogressbar());
        webView.setDrawingCacheEnabled(false);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            // Below Jelly Bean, the background is set to black with alpha 1 out of 255, which is
            // almost transparent.
            webView.setBackgroundColor(Color.argb(1, 0, 0, 0));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        loadUrl(webView, pageUrl);

        EventBus.getDefault().register(this);
    }

    /**
     * Enter/exit effects are off for externally launched pages, in line with the disabled
     * swipe-back.
     */
    @Override
    protected boolean isEffectEnabled() {
        return !fromExternal;
    }

    public WebView getWebView() {
        return this.webView;
    }

    /**
     * 初始化单章购买相关view
     */
    private void initBuyView() {
        // Inflates the single-chapter panel and wires its buttons on the first call; later calls
        // only make the stub visible. The four batch buttons reach fetchBatchInfo with 10, 50, 100
        // and 200 chapters through onClick.
        Logger.logCaller();
        if (buyViewStub == null) {
            Logger.debug("initBuyView");
            try {
                buyViewStub = (ViewStub) findViewById(R.id.tk);
                View buyView = buyViewStub.inflate();
                buyLayout = (LinearLayout) buyView.findViewById(R.id.ahg);
                chapterNameView = (TextView) buyView.findViewById(R.id.ahh);
                currencyLabelView = (TextView) buyView.findViewById(R.id.z8);
                currencyAmountView = (TextView) buyView.findViewById(R.id.ahl);
                priceView = (TextView) buyView.findViewById(R.id.ahi);
                discountPriceView = (TextView) buyView.findViewById(R.id.ahj);
                discountDescView = (TextView) buyView.findViewById(R.id.ahk);
                discountViews[0] = (TextView) buyView.findViewById(R.id.a7s);
                discountViews[1] = (TextView) buyView.findViewById(R.id.a7u);
                discountViews[2] = (TextView) buyView.findViewById(R.id.a7w);
                chapterTitleView = (TextView) buyView.findViewById(R.id.ahf);
                closeButton = (ImageButton) buyView.findViewById(R.id.z4);
                Button confirmButton = (Button) buyView.findViewById(R.id.ahn);
                autoBuyCheckBox = (CheckBox) buyView.findViewById(R.id.ahm);
                Button ten = (Button) buyView.findViewById(R.id.a7p);
                Button ninety = (Button) buyView.findViewById(R.id.a7r);
                Button one = (Button) buyView.findViewById(R.id.a7t);
                Button total = (Button) buyView.findViewById(R.id.a7v);

                closeButton.setOnTouchListener(this);
                chapterTitleView.setOnTouchListener(this);
                confirmButton.setOnClickListener(this);
                ten.setOnClickListener(this);
                // A null click listener still marks the panel clickable. Taps on the panel body
                // are therefore consumed and do not reach the page or the dismiss views behind it.
                buyLayout.setOnClickListener(null);
                ninety.setOnClickListener(this);
                one.setOnClickListener(this);
                total.setOnClickListener(this);
            } catch (Exception e) {
                // If inflation throws, the error is logged and the stub, if it was found, is made
                // visible anyway.
                Logger.error(logTag, e.toString());
                if (buyViewStub != null) {
                    buyViewStub.setVisibility(View.VISIBLE);
                }
            }
        } else {
            buyViewStub.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inflates the payment panel and loads the payment pop page priced from the entity. Example:
     * currency 100 with discount currency 80 gives chapter_currency=80, and a discount of 0 gives
     * 100. A null entity leaves the payment WebView without a new load.
     */
    private void showPaymentPage(BatchChapterBuyInfoEntity entity) {
        Logger.logCaller();
        initPaymentView();

        if (entity != null) {
            int currency = entity.getCurrency();
            //漫画没有discountCurrency 的折扣价,这里如果没有折扣，取完整价
            currency = entity.getDiscountCurrency() != 0 ? entity.getDiscountCurrency() : currency;
            String url = ApiParams.buildControllerUrl("payment", "pop") + ApiParams.buildAmpersandParam()
                    + "&channel=" + ReaderUtils.getChannel(this) + "&chapter_currency=" + currency;
            if (paymentWebView != null) {
                Logger.info("当前类" + getClass() + ":" + url);
                loadUrl(paymentWebView, url);
            }
        }
    }

    /**
     * 展示商城充值页面
     */
    private void showChapterPaymentPage(BatchChapterInfo batchInfo) {
        // Works like showPaymentPage but also passes the batch's first and last chapter. With a
        // null batchInfo, only the channel and base params are sent. Callers such as onNeedBuy may
        // pass a BatchChapterInfo whose chapter fields were never set.
        Logger.logCaller();
        initPaymentView();
        String url;
        if (batchInfo != null) {
            int currency = batchInfo.getCurrency();
            //漫画没有discountCurrency 的折扣价,这里如果没有折扣，取完整价
            currency = batchInfo.getDiscountCurrency() != 0 ? batchInfo.getDiscountCurrency() : currency;
            url = ApiParams.buildControllerUrl("payment", "pop") + ApiParams.buildAmpersandParam()
                    + "&channel=" + ReaderUtils.getChannel(this) + "&chapter_currency=" + currency
                    + "&chapter_start=" + batchInfo.getChapter() + "&chapter_end=" + batchInfo.getLatest_chapter();
        } else {
            url = ApiParams.buildControllerUrl("payment", "pop") + ApiParams.buildAmpersandParam()
                    + "&channel=" + ReaderUtils.getChannel(this);
        }
        if (paymentWebView != null) {
            Logger.info("当前类" + getClass() + ":" + url);
            loadUrl(paymentWebView, url);
        }
    }

    /**
     * 初始化充值view
     */
    public void initPaymentView() {
        // Inflates the payment panel once. BookWebView sets up its WebView with webCallback
        // instead of this activity, so progress and load errors drive this panel's progress bar
        // and error layout rather than the main title bar. The close button and tip overlay
        // dismiss through onTouch, and the reload button works through onClick.
        if (paymentViewStub == null) {
            try {
                paymentViewStub = (ViewStub) findViewById(R.id.tq);
                View paymentView = paymentViewStub.inflate();
                paymentWebView = (WebView) paymentView.findViewById(R.id.anc);
                webContainer = (RelativeLayout) paymentView.findViewById(R.id.anb);
                paymentLayout = (LinearLayout) paymentView.findViewById(R.id.an8);
                paymentTipView = (TextView) paymentView.findViewById(R.id.an7);
                progressBar = (ProgressBar) paymentView.findViewById(R.id.and);
                loadErrorLayout = (LinearLayout) paymentView.findViewById(R.id.an9);
                // The error layout starts hidden. webCallback.onError shows it, and the reload
                // button hides it again.
                loadErrorLayout.setVisibility(View.GONE);
                Button reloadButton = (Button) paymentView.findViewById(R.id.an_);
                paymentWebView = BookWebView.getInstance(this, webCallback, handler).createWebView(paymentWebView);
                ImageButton closeButton = (ImageButton) paymentView.findViewById(R.id.ana);
                paymentTipView.setOnTouchListener(this);
                reloadButton.setOnClickListener(this);
                paymentLayout.setOnClickListener(null);
                closeButton.setOnTouchListener(this);
            } catch (Exception e) {
                if (paymentViewStub != null) {
                    paymentViewStub.setVisibility(View.VISIBLE);
                }
            }
        } else {
            paymentViewStub.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载批量购买相关
     */
    private void initBatchView() {
        // Inflates the batch panel once. Unlike the other panels, the stub is looked up before the
        // try, and a failed inflation is ignored without making the stub visible.
        Logger.logCaller();
        if (batchViewStub == null) {
            batchViewStub = (ViewStub) findViewById(R.id.tu);
            try {
                View batchView = batchViewStub.inflate();
                batchLayout = (LinearLayout) batchView.findViewById(R.id.v3);
                closeButton = (ImageButton) batchView.findViewById(R.id.z4);
                batchTitleView = (TextView) batchView.findViewById(R.id.aho);
                batchTotalView = (TextView) batchView.findViewById(R.id.ahp);
                batchStartView = (TextView) batchView.findViewById(R.id.ahq);
                batchEndView = (TextView) batchView.findViewById(R.id.ahr);
                batchPriceView = (TextView) batchView.findViewById(R.id.aht);
                currencyLabelView = (TextView) batchView.findViewById(R.id.z8);
                batchCountView = (TextView) batchView.findViewById(R.id.ahw);
                batchDiscountView = (TextView) batchView.findViewById(R.id.ahu);
                batchDiscountDescView = (TextView) batchView.findViewById(R.id.ahv);
                remainCountView = (TextView) batchView.findViewById(R.id.ahs);
                batchDescView = (TextView) batchView.findViewById(R.id.ahx);
                // The confirm button, id va, runs the balance check and package download in
                // onClick.
                Button comfirmButton = (Button) batchView.findViewById(R.id.va);
                batchTitleView.setOnTouchListener(this);
                comfirmButton.setOnClickListener(this);
                closeButton.setOnTouchListener(this);
                batchLayout.setOnClickListener(null);
            } catch (Exception e) {
            }
        } else {
            batchViewStub.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies a batch quote into the panel and into the fields that the confirm button reads later.
     * A null batch leaves both the panel and the fields untouched. initBatchView runs first so the
     * views exist before they are written.
     */
    private void fillBatchInfo(BatchChapterInfo batchChapterInfo) {
        Logger.logCaller();
        if (batchChapterInfo != null) {
            initBatchView();
            this.downloadUrl = batchChapterInfo.getDownload();
            this.money = batchChapterInfo.getMoney();
            this.currency = batchChapterInfo.getCurrency();
            batchTotalView.setText("" + batchChapterInfo.getTotal());
            batchStartView.setText(batchChapterInfo.getChapter());
            batchEndView.setText(batchChapterInfo.getLatest_chapter());
            batchPriceView.setText(currency + getString(R.string.hc));
            batchCountView.setText("" + money);

            Resources resources = getResources();
            ColorStateList textColor = null;
            currencyLabelView.setText(resources.getString(R.string.b6));
            // With a discount description, the full price is struck through and the discounted
            // price and description are shown. Without one, the strike flag is cleared and both
            // discount views are hidden but keep their space.
            if (!TextUtils.isEmpty(batchChapterInfo.getDiscountDesc())) {
                discountCurrency = batchChapterInfo.getDiscountCurrency();
                batchDiscountView.setVisibility(View.VISIBLE);
                batchDiscountView.setText(batchChapterInfo.getDiscountCurrency() + getString(R.string.hc));
                batchDiscountDescView.setVisibility(View.VISIBLE);
                // setFlags replaces all paint flags, so anti-aliasing is passed again together
                // with the strike flag. The same applies wherever a strike is added or removed
                // below.
                batchPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 画中划线并加清晰
                textColor = resources.getColorStateList(R.color.bm); // 填充颜色
                batchDiscountDescView.setText("(" + batchChapterInfo.getDiscountDesc() + ")");
            } else {
                batchPriceView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG); // 取消设置的的划线
                batchDiscountView.setVisibility(View.INVISIBLE);
                batchDiscountDescView.setVisibility(View.INVISIBLE);
                textColor = resources.getColorStateList(R.color.b_);
            }
            if (textColor != null) {
                batchPriceView.setTextColor(textColor);
            }

            // Chargeable chapters are the total minus free chapters minus chapters already bought.
            // Example: total 50, free 5 and bought 10 give 35.
            int batchBuy = batchChapterInfo.getTotal() - batchChapterInfo.getIsFree() - batchChapterInfo.getHasBuy();
            remainCountView.setText("" + batchBuy);
            // The counts are wrapped in font tags and rendered with Html.fromHtml so they show in
            // the highlight color.
            String hasBuyStr = "其中免费章节" +
                    "<font color='#ff8000'>" + batchChapterInfo.getIsFree() + "</font>"
                    + "章，已购买章节" + "<font color='#ff8000'>" + batchChapterInfo.getHasBuy() + "</font>"
                    + "章，免费章节及已购买章节不会扣费";
            batchDescView.setText(Html.fromHtml(hasBuyStr));
        }

    }

    /**
     * 加载书籍购买相关信息
     */
    private void initBalanceView() {
        // Inflates the whole-book purchase panel once, and both of its confirm buttons (aid and
        // aig) call purchaseChapter. As fillBalanceInfo writes them, balanceView holds the author
        // line and authorView the price.
        Logger.logCaller();
        if (balanceViewStub == null) {
            try {
                balanceViewStub = (ViewStub) findViewById(R.id.ts);
                View bllanceView = balanceViewStub.inflate();
                balanceLayout = (LinearLayout) bllanceView.findViewById(R.id.ai3);
                bookTitleView = (TextView) bllanceView.findViewById(R.id.ai5);
                originalPriceView = (TextView) bllanceView.findViewById(R.id.ai7);
                costView = (TextView) bllanceView.findViewById(R.id.ai9);
                discountInfoView = (TextView) bllanceView.findViewById(R.id.aia);
                batchTipView = (TextView) bllanceView.findViewById(R.id.ai2);
                closeButton = (ImageButton) bllanceView.findViewById(R.id.ai4);
                Button confirmButton = (Button) bllanceView.findViewById(R.id.aid);

                closeButton.setOnTouchListener(this);
                batchTipView.setOnTouchListener(this);
                confirmButton.setOnClickListener(this);
                balanceLayout.setOnClickListener(null);

                balanceView = (TextView) bllanceView.findViewById(R.id.ai6);
                totalView = (TextView) bllanceView.findViewById(R.id.aib);
                balanceConfirmButton = (Button) bllanceView.findViewById(R.id.aig);
                balanceConfirmButton.setOnClickListener(this);
                authorView = (TextView) bllanceView.findViewById(R.id.aie);
            } catch (Exception e) {
                if (balanceViewStub != null) {
                    balanceViewStub.setVisibility(View.VISIBLE);
                }
            }
        } else {
            balanceViewStub.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Makes sure the batch panel exists, plays the in-animation on the overlay title and the slide
     * on the layout, then makes the stub visible. The other show methods follow the same pattern.
     */
    private void showBatchView() {
        Logger.logCaller();
        initBatchView();
        Animation inAnim = AnimationUtils.loadAnimation(this, R.anim.aq);
        batchTitleView.startAnimation(inAnim);

        Animation inAnima = AnimationUtils.loadAnimation(this, R.anim.n);
        batchLayout.startAnimation(inAnima);

        batchViewStub.setVisibility(View.VISIBLE);
    }


    /**
     * Plays the out animations, then message 2007 hides every panel stub 500 ms later, not only
     * this one; the delay lets the animation play first. The balance panel must already be
     * inflated, because batchTipView and balanceLayout are used directly.
     */
    private void hideBalanceView() {
        Logger.logCaller();
        Animation outAnim = AnimationUtils.loadAnimation(this, R.anim.ap);
        batchTipView.startAnimation(outAnim);

        Animation outAnima = AnimationUtils.loadAnimation(this, R.anim.m);
        balanceLayout.startAnimation(outAnima);

        // 2007: 隐藏所有弹层
        handler.sendEmptyMessageDelayed(2007, 500L);
    }

    /**
     * initBalanceView must have run first; both callers call it just before.
     */
    private void showBalanceView() {
        Logger.logCaller();
        Animation inAnim = AnimationUtils.loadAnimation(this, R.anim.aq);
        batchTipView.startAnimation(inAnim);

        Animation inAnima = AnimationUtils.loadAnimation(this, R.anim.n);
        balanceLayout.startAnimation(inAnima);

        balanceViewStub.setVisibility(View.VISIBLE);
    }

    /**
     * Uses the same delayed 2007 hide as hideBalanceView, so the batch panel must already be
     * inflated.
     */
    private void hideBatchView() {
        Logger.logCaller();
        Animation outAnim = AnimationUtils.loadAnimation(this, R.anim.ap);
        batchTitleView.startAnimation(outAnim);

        Animation outAnima = AnimationUtils.loadAnimation(this, R.anim.m);
        batchLayout.startAnimation(outAnima);
        handler.sendEmptyMessageDelayed(2007, 500L);
    }

    /**
     * Loads the priced payment page first, which also inflates the panel, so paymentTipView and
     * paymentLayout exist before the animations start.
     */
    private void showPaymentPanel(BatchChapterBuyInfoEntity entity) {
        Logger.logCaller();
        showPaymentPage(entity);

        Animation inAnima = AnimationUtils.loadAnimation(this, R.anim.aq);
        paymentTipView.startAnimation(inAnima);

        Animation inAnim = AnimationUtils.loadAnimation(this, R.anim.n);
        paymentLayout.startAnimation(inAnim);

        paymentViewStub.setVisibility(View.VISIBLE);
    }

    /**
     * Chapter-range variant of showPaymentPanel, used by the batch and chapter-download flows.
     */
    private void showChapterPaymentPanel(BatchChapterInfo batchInfo) {
        Logger.logCaller();
        showChapterPaymentPage(batchInfo);

        Animation inAnima = AnimationUtils.loadAnimation(this, R.anim.aq);
        paymentTipView.startAnimation(inAnima);

        Animation inAnim = AnimationUtils.loadAnimation(this, R.anim.n);
        paymentLayout.startAnimation(inAnim);

        paymentViewStub.setVisibility(View.VISIBLE);
    }

    /**
     * Plays the out animations and leaves the actual hiding to the delayed message 2007.
     */
    private void hidePaymentPanel() {
        Logger.logCaller();
        Animation outAnima = AnimationUtils.loadAnimation(this, R.anim.ap);
        paymentTipView.startAnimation(outAnima);

        Animation outAnim = AnimationUtils.loadAnimation(this, R.anim.m);
        paymentLayout.startAnimation(outAnim);
        handler.sendEmptyMessageDelayed(2007, 500L);
    }

    /**
     * initBuyView runs first so chapterTitleView and buyLayout exist before they are animated.
     */
    private void showBuyPanel() {
        Logger.logCaller();
        initBuyView();
        Animation inAnim = AnimationUtils.loadAnimation(this, R.anim.aq);
        chapterTitleView.startAnimation(inAnim);

        Animation inAnima = AnimationUtils.loadAnimation(this, R.anim.n);
        buyLayout.startAnimation(inAnima);

        buyViewStub.setVisibility(View.VISIBLE);
    }

    /**
     * Same delayed 2007 hide as the other panels; the buy panel must already be inflated.
     */
    private void hideBuyPanel() {
        Logger.logCaller();
        Animation outAnim = AnimationUtils.loadAnimation(this, R.anim.ap);
        chapterTitleView.startAnimation(outAnim);

        Animation outAnima = AnimationUtils.loadAnimation(this, R.anim.m);
        buyLayout.startAnimation(outAnima);
        handler.sendEmptyMessageDelayed(2007, 500L);
    }


    /**
     * 购买某一章节内容
     */
    private void buyComicChapter(int flag, int oldHasAutoBuyNext) {
        // Buys the comic's current chapter through the presenter. With flag 1, a comic not yet
        // stored under type "4" is first added to the shelf as type "4" and the shelf refresh
        // broadcast is sent. The auto-buy value is stored on currentBook as "0" or "1" and passed
        // on. The loading overlay added here is removed when the presenter answers through
        // showBuyDialog, showRechargeDialog or showChapterPages.
        Logger.debug("buyComicChapter:" + flag);
        if (autoBuyLayout != null && autoBuyLayout.getVisibility() == View.VISIBLE) {
            autoBuyLayout.setVisibility(View.GONE);
        }
        UIUtil.addLoadingView(this, "正在准备内容");
        currentBook.setIsAutoBuyNext(oldHasAutoBuyNext + "");

        if (flag == 1 && !BookInfoMod.getInstance().isBookInDB(currentBook.getId() + "", "4")) {
            ReaderUtils.sendBroadcast(getApplicationContext(), "com.alretec.reader.frgt.shelf.user.BookShelfGridFrgt.RECEIVER", 2014004);
            currentBook.setBookType("4");
            BookInfoMod.getInstance().addBookToShelf(currentBook, BookInfoMod.TypeOfAddBook.Manual);
        }
        buyPresenter.buyChapter(currentBook.getId(), currentBook.getChapterID(), currentBook.getIsAutoBuyNext());
    }

    /**
     * Novel version of the chapter purchase. It hides the single-chapter panel, records auto-buy
     * on currentBook, fetches book info when flag is 1 and the book is not stored as type "0",
     * then downloads the chapter in the current download mode. downloadListener receives the
     * outcome.
     */
    private void buyChapter(int flag, int oldHasAutoBuyNext) {
        Logger.debug("buy:" + flag);
        // buyLayout is read only once the stub exists, because initBuyView assigns both together.
        if (buyViewStub != null && buyLayout.isShown()) {
            buyViewStub.setVisibility(View.GONE);
        }
        UIUtil.addLoadingView(this, "正在准备内容");

        currentBook.setIsAutoBuyNext(oldHasAutoBuyNext + "");
        if (flag == 1 && !BookInfoMod.getInstance().isBookInDB(currentBook.getId() + "", "0")) {
            DownloadBooks.getInstance().downLoadBookInfo(currentBook.getId());
        }

        DownloadBooks.getInstance().downloadChapter(
                currentBook.getId(), currentBook.getChapterID(), currentBook.getChapterName(),
                ReaderUtils.getDownloadMode(), flag, downloadListener);
    }

    /**
     * 填充单章购买细节
     */
    private void fillBuyInfo(Object object) {
        // Fills the single-chapter panel from a SingleSectionInfo; any other object type makes the
        // cast throw. The discount labels are refreshed even when the object is null. A currency
        // of -1 falls back to the currency_total preference, which defaults to 0.
        Logger.logCaller();
        if (object != null) {

            SingleSectionInfo sectionInfo = ((SingleSectionInfo) object);
            /** 是否是vip用户*/
            int is_vip = sectionInfo.getIs_vip();
            int price = sectionInfo.getPrice();
            int vip_price = sectionInfo.getVip_price();
            int mCurrencys = sectionInfo.getCurrency();
            String discountDesc = sectionInfo.getDiscountDesc();

            Resources resources = getResources();
            ColorStateList textColor = null;

            currencyLabelView.setText(resources.getString(R.string.js));
            chapterNameView.setText(currentBook.getChapterName());

            priceView.setText(price + getString(R.string.hc));
            currencyAmountView.setText("" + mCurrencys);

            // A discounted chapter shows the struck original price next to the discount price and
            // its description. Otherwise only the description view is hidden.
            if (!TextUtils.isEmpty(discountDesc)) {  //有折扣信息
                textColor = resources.getColorStateList(R.color.bm); // 填充颜色
                priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 画中划线并加清晰
                discountPriceView.setText(sectionInfo.getDiscountCurrency() + getString(R.string.hc));
                discountDescView.setVisibility(View.VISIBLE);
                discountDescView.setText("(" + sectionInfo.getDiscountDesc() + ")");//VIP折扣
            } else {
                textColor = resources.getColorStateList(R.color.b_);
                discountDescView.setVisibility(View.INVISIBLE);
            }
            if (textColor != null) {
                priceView.setTextColor(textColor);
            }
            if (mCurrencys != -1) {
                currencyAmountView.setText("" + mCurrencys);
            } else {
                currencyAmountView.setText("" + MainApplication.getSharePrefer().getInt("currency_total", 0));
            }

        }
        refreshDiscatalog();
    }

    /**
     * Each of the three preferences holds a discount as text. The default "0.0" hides its label,
     * and any other value is shown with the 折 suffix, so "8.5" becomes "8.5折". This uses
     * discountViews, so initBuyView must have run.
     */
    private void refreshDiscatalog() {
        Logger.logCaller();
        String s = MainApplication.getSharePrefer().getString("discount_50", "0.0");
        if ("0.0".equals(s)) {
            discountViews[0].setVisibility(View.INVISIBLE);
        } else {
            discountViews[0].setText(s + "折");
        }

        s = MainApplication.getSharePrefer().getString("discount_100", "0.0");
        if ("0.0".equals(s)) {
            discountViews[1].setVisibility(View.INVISIBLE);
        } else {
            discountViews[1].setText(s + "折");
        }

        s = MainApplication.getSharePrefer().getString("discount_200", "0.0");
        if ("0.0".equals(s)) {
            discountViews[2].setVisibility(View.INVISIBLE);
        } else {
            discountViews[2].setText(s + "折");
        }
    }

    /**
     * Writes a whole-book purchase quote into the balance panel. The confirm button's text also
     * serves as state: purchaseChapter compares it with the insufficient-balance wording to choose
     * between recharge and purchase. Example: price 300 with balance 200 gives the recharge
     * wording, and balance 300 gives 确认购买. A discount of 0 leaves the original-price and
     * description views as they were.
     */
    private void fillBalanceInfo(BookItem.BookPurchaseInfo purchaseInfo) {
        Logger.logCaller();
        bookTitleView.setText("《" + currentBook.getTitle() + "》");
        balanceView.setText(currentBook.getAuthor() + " 著");
        int price = purchaseInfo.getPrice();
        int discount = purchaseInfo.getDiscount();
        int balance = purchaseInfo.getBalance();
        String discountDesc = purchaseInfo.getDiscountDesc();
        costView.setText(price + "");
        totalView.setText(balance + "");
        authorView.setText(price + "");
        if (discount != 0) {
            originalPriceView.setText(discount + "");
            originalPriceView.setVisibility(View.VISIBLE);
            originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 画中划线并加清晰
            discountInfoView.setText("（" + discountDesc + "）");
            discountInfoView.setVisibility(View.VISIBLE);
        }
        if (balance < price) {
            balanceConfirmButton.setText("余额不足，去充值");
        } else {
            balanceConfirmButton.setText("确认购买");
        }
    }

    /**
     * Shows the book's list price and, for VIP users, a VIP price read from the local book table.
     * The VIP price is used only when exactly one row matches. No row, several rows or a stored 0
     * fall back to 80% of the list price, truncated: cost 125 gives 100 and cost 99 gives 79.
     */
    private void loadOwnedPrice() {
        Logger.logCaller();
        int cost = currentBook.getTushu().getCurrency();
        bookTitleView.setText(currentBook.getTitle());
        originalPriceView.setText(cost + getString(R.string.hc));

        if (ReaderUtils.isVip()) {
            int bookID = currentBook.getId();

            SQLiteCursor cursor = null;
            int vipPrice = 0;
            try {
                cursor = MainApplication.DataProvider.query(
                        BookColumns.TABLE_NAME,
                        new String[]{BookColumns.BOOK_ID, BookColumns.VIP_PRICE},
                        BookColumns.BOOK_ID + "=?",
                        new String[]{String.valueOf(bookID)},
                        null,
                        null,
                        null);
                if (cursor != null && cursor.getCount() == 1) {
                    if (cursor.moveToNext()) {
                        // A non-numeric stored price makes parseInt throw; the finally block still
                        // closes the cursor.
                        vipPrice = Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow(BookColumns.VIP_PRICE)));
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            costView.setText(vipPrice + getString(R.string.hc));
            if (vipPrice == 0) {
                costView.setText((int) (0.8 * cost) + getString(R.string.hc));
            }
            discountInfoView.setVisibility(View.VISIBLE);
            originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }
    }

    /**
     * Entry point for both balance-panel confirm buttons. When the button shows the
     * insufficient-balance text, the amounts are parsed back out of the panel's text views and the
     * payment panel opens. Otherwise purchaseBook runs, and on success the balance panel is hidden
     * and the reader opens for currentBook.
     */
    public void purchaseChapter() {
        Logger.logCaller();
        if (balanceConfirmButton.getText() != null && balanceConfirmButton.getText().equals("余额不足，去充值")) {
            UIUtil.removeLoadingView();
            balanceViewStub.setVisibility(View.INVISIBLE);
            int price = parseAmount(originalPriceView.getText());
            int cost = parseAmount(costView.getText());
            int balance = parseAmount(totalView.getText());
            final BatchChapterBuyInfoEntity buyInfoEntity = new BatchChapterBuyInfoEntity(currentBook.getChapterID(), price, cost, balance);
            showPaymentPanel(buyInfoEntity);
        } else {
            UIUtil.addLoadingView(this, "正在购买");
            // The callbacks cast their result to BookItem. onBuyFail copes with a null item by
            // falling back to the plain failure toast.
            ChapterDownloadManager.getInstance().purchaseBook(currentBook.getId(), currentBook.getChapterID(), new BookTaskCallback() {

                @Override
                public void onTaskFail(Object object, int i) {
                    onBuyFail((BookItem) object, i);
                }

                @Override
                public void onTaskSuccess(Object object) {
                    onBuyDone((BookItem) object);
                }

                public void onBuyDone(BookItem item) {
                    balanceViewStub.setVisibility(View.INVISIBLE);
                    openReader(currentBook);
                }


                public void onBuyFail(BookItem bookItem, int errCode) {
                    UIUtil.removeLoadingView();
                    if (bookItem != null && bookItem.getPurchaseInfo() != null) {
                        BookItem.BookPurchaseInfo purchaseInfo = bookItem.getPurchaseInfo();
                        // This code switches to the payment panel, built from the failure's price
                        // and balance with the cost set to 0.
                        if (purchaseInfo.getCode() == 13010026) {
                            // 余额不足，转到充值
                            balanceViewStub.setVisibility(View.INVISIBLE);
                            int price = purchaseInfo.getPrice();//表示售卖价
                            int cost = 0;
                            int balance = purchaseInfo.getBalance();
                            final BatchChapterBuyInfoEntity buyInfoEntity = new BatchChapterBuyInfoEntity(currentBook.getChapterID(), price, cost, balance);
                            showPaymentPanel(buyInfoEntity);
                        } else {
                            ToastUtil.show("购买失败[" + errCode + "]");
                            // Code 200000 is shown in the toast but not reported. Every other
                            // failure is reported at level 4 with the book id and a fixed event
                            // name.
                            if (errCode != 200000) {
                                EMElement emElement = new EMElement();
                                emElement.level = 4;
                                emElement.code = errCode;
                                emElement.value.put("book_id", currentBook.getId());
                                emElement.value.put("event", "详情页目录整本购买");
                                MainApplication.reportException(emElement);
                            }
                        }
                    } else {
                        ToastUtil.show("购买失败[" + errCode + "]");
                        if (errCode != 200000) {
                            EMElement emElement = new EMElement();
                            emElement.level = 4;
                            emElement.code = errCode;
                            emElement.value.put("book_id", currentBook.getId());
                            emElement.value.put("event", "详情页目录整本购买");
                            MainApplication.reportException(emElement);
                        }
                    }
                }
            });
        }
    }

    /**
     * Keeps only the digits of a text view's content and parses them, which drops any currency
     * suffix. A value of 300 followed by a suffix gives 300; null or digit-free text gives 0.
     * Separators are dropped too, so "1.5" gives 15, and more digits than an int can hold make
     * parseInt throw.
     */
    private static int parseAmount(CharSequence text) {
        String digits = text == null ? "" : text.toString().replaceAll("[^0-9]", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /**
     * Downloads currentBook's content through ChapterDownloadManager and opens the reader on
     * success. Message 2018 calls it when no local file is found.
     */
    public void downloadChapter2() {
        Logger.logCaller();
        UIUtil.addLoadingView(this, "正在准备内容");
        ChapterDownloadManager.getInstance().downloadBook(currentBook.getId(), currentBook.getChapterID(), true, new BookTaskCallback() {

            @Override
            public void onTaskFail(Object object, int i) {
                onDownloadFail((BookItem) object, i);
            }

            @Override
            public void onTaskSuccess(Object object) {
                onDownloadDone((BookItem) object);
            }

            public void onDownloadDone(BookItem item) {
                openReader(currentBook);
            }


            public void onDownloadFail(BookItem bookItem, int errCode) {
                UIUtil.removeLoadingView();
                if (bookItem != null && bookItem.getPurchaseInfo() != null) {
                    BookItem.BookPurchaseInfo purchaseInfo = bookItem.getPurchaseInfo();
                    // With this code, the whole-book balance panel is filled from the failure's
                    // quote and shown, as long as currentBook is set.
                    if (purchaseInfo.getCode() == 13010029) {
                        UIUtil.removeLoadingView();
                        initBalanceView();
                        if (currentBook != null) {
                            fillBalanceInfo(purchaseInfo);
                            showBalanceView();
                        }
                    } else {
                        ToastUtil.show("下载失败[" + errCode + "]");
                        // Every other failure is shown; unless it is 200000, it is also reported
                        // with the book and chapter id.
                        if (errCode != 200000) {
                            EMElement emElement = new EMElement();
                            emElement.level = 4;
                            emElement.code = errCode;
                            emElement.value.put("book_id", currentBook.getId());
                            emElement.value.put("chapter_id", currentBook.getChapterID());
                            emElement.value.put("event", "详情页目录下载");
                            MainApplication.reportException(emElement);
                        }
                    }
                } else {
                    ToastUtil.show("下载失败[" + errCode + "]");
                    if (errCode != 200000) {
                        EMElement emElement = new EMElement();
                        emElement.level = 4;
                        emElement.code = errCode;
                        emElement.value.put("book_id", currentBook.getId());
                        emElement.value.put("chapter_id", currentBook.getChapterID());
                        emElement.value.put("event", "详情页目录下载");
                        MainApplication.reportException(emElement);
                    }
                }
            }
        });
    }

    /**
     * 下载章节压缩包
     */
    private void downloadZipPackage(String url, final int bookId, final int type) {
        // Downloads a book's zip package to the cache and unpacks it. Code 200 extracts the cached
        // bookId.zip with the prefix bookId_: type 1013 uses the two-argument extract, and other
        // types pass the type on. Codes 201 and 100007 remove the loading overlay and show a
        // toast.
        Logger.debug("url:" + url);
        // new Handler() binds to the looper of the thread that calls this method.
        DownloadBooks.getInstance().downloadZip(bookId, url, new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // This runs before the switch, so the in-progress flag set by message 1013 or 2009
                // is cleared on success, on failure and on unknown codes alike.
                MainApplication.getSharePrefer().edit().remove("is_downloading_to_shelf" + bookId).apply();
                switch (msg.what) {
                    case 200:

                        File zipFile = FileUtils.getCacheFile(bookId + ".zip");

                        // When the cache lookup returns null, extraction is skipped and the
                        // loading overlay stays as it is.
                        if (zipFile != null) {

                            // Local listener for the extractor. finish opens the reader through
                            // message 2015, but only on success and only for type 2010. error
                            // forwards its text to message 2014. success shows a toast (except for
                            // type 2010) and broadcasts a shelf refresh.
                            class UnzipCallback implements UnzipListener {

                                @Override
                                public void start() {
                                }

                                @Override
                                public void finish(boolean success) {
                                    if (success) {
                                        if (type == 2010) {
                                            // 2015: 打开阅读器
                                            handler.sendEmptyMessage(2015);
                                        }
                                    }
                                }

                                @Override
                                public void error(String errMsg) {
                                    Message message = handler.obtainMessage(2014);
                                    message.obj = errMsg;
                                    handler.sendMessage(message);
                                }

                                @Override
                                public void success() {
                                    if (type != 2010) {
                                        ToastUtil.show("下载完成");
                                    }

                                    ReaderUtils.sendBroadcast(getApplicationContext(), "com.alretec.reader.frgt.shelf.user.BookShelfGridFrgt.RECEIVER", 2014004);
                                }
                            }

                            if (type == 1013) {
                                Unzipper localExtractor = new Unzipper(BrowserFrgtActivity.this, new UnzipCallback());
                                localExtractor.extract(zipFile.getAbsolutePath(), bookId + "_");
                            } else {
                                Unzipper localExtractor = new Unzipper(BrowserFrgtActivity.this, new UnzipCallback());
                                localExtractor.extract(zipFile.getAbsolutePath(), bookId + "_", type);
                            }
                        }
                        break;
                    case 201:
                        UIUtil.removeLoadingView();
                        ToastUtil.show("内容获取失败");
                        break;
                    case 100007:
                        UIUtil.removeLoadingView();
                        ToastUtil.show((String) msg.obj);
                        break;
                }
            }
        });
    }

    /**
     * 打开阅读器的方法
     */
    private void openReader(BaseBook baseBook) {
        // Removes the loading overlay and starts FBReader with the book as the book extra and the
        // action string action.fromBookStore.catalog.
        UIUtil.removeLoadingView();
        Logger.debug("basebook:" + baseBook);
        Intent intent = new Intent(BrowserFrgtActivity.this, FBReader.class);
        intent.putExtra("book", baseBook);
        intent.setAction("action.fromBookStore.catalog");
        startActivity(intent);
    }

    /**
     * 漫画章节章购买需要进入阅读器的方法
     */
    private void openBook(BaseBook baseBook) {
        // Comic version of openReader: removes the overlay and hands the book to
        // ReaderUtils.openComicReader.
        UIUtil.removeLoadingView();

        Logger.debug("basebook:" + baseBook);

        ReaderUtils.openComicReader(BrowserFrgtActivity.this, baseBook);
    }

    /**
     * Requests pricing for the next batchType chapters from currentBook's chapter and routes by
     * balance. A nonzero discount price is compared with the balance first; otherwise the full
     * price is. A shortfall opens the payment page, and enough balance opens the batch panel.
     */
    private void fetchBatchInfo(int batchType) {
        if (currentBook == null) {
            ToastUtil.show("获取失败");
        } else {
            if (buyViewStub != null) {
                buyViewStub.setVisibility(View.GONE);
            }
            UIUtil.addLoadingView(this, "正在获取内容");
            DownloadBooks.getInstance().getBatchChapterInfo(currentBook.getId(), currentBook.getChapterID(), batchType, new BatchChapterCallback() {
                @Override
                public void onIsFree() {
                    ToastUtil.show("限免书籍，不支持下载");
                }

                @Override
                public void onSuccess(BatchChapterInfo batchChapterInfo) {
                    // Example: discount 80 and money 50 open the payment page, and discount 80 and
                    // money 100 open the batch panel. With no discount, price 120 and money 100 go
                    // to payment, while money 150 opens the batch panel.
                    if (batchChapterInfo != null) {
                        //先判断折扣价，在看书费
                        if (batchChapterInfo.getDiscountCurrency() != 0 && batchChapterInfo.getMoney() < batchChapterInfo.getDiscountCurrency()) {
                            showChapterPaymentPanel(batchChapterInfo);  //折扣价存在,且折扣价大于用户余额显示充值页
                        } else if (batchChapterInfo.getDiscountCurrency() != 0 && batchChapterInfo.getMoney() >= batchChapterInfo.getDiscountCurrency()) {
                            fillBatchInfo(batchChapterInfo);  //折扣价存在,且折扣价小于用户余额显示批量下载
                            showBatchView();
                        } else if (batchChapterInfo.getMoney() < batchChapterInfo.getCurrency()) { //折扣价不存在,余额小于售价显示充值
                            showChapterPaymentPanel(batchChapterInfo);
                        } else {  //折扣价不存在,售价小于用户余额显示批量下载
                            fillBatchInfo(batchChapterInfo);
                            showBatchView();
                        }
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    ToastUtil.show(errorMsg);
                }

                @Override
                public void onFinish() {
                    UIUtil.removeLoadingView();
                }
            });
        }

    }

    /**
     * Listener for whole-book purchases. Success opens the reader. A payment popup shows the
     * balance panel, priced by loadOwnedPrice. onNeedBuy opens the chapter payment page with the
     * last chapter's name and price when a name is given.
     */
    BatchBuyListener batchListener = new BatchBuyListener() {
        @Override
        public void onError(int errorCode, String errorMsg) {
            UIUtil.removeLoadingView();
            ToastUtil.show("内容获取失败");
        }

        @Override
        public void onSuccess(String bookId, Object object) {
            openReader(currentBook);
        }

        @Override
        public void onShowPaymentPopup(String chapterId, int money, int currency, Object object) {
            UIUtil.removeLoadingView();
            initBalanceView();
            Logger.debug("money:" + money + ",currency:" + currency);
            if (currentBook != null) {
                loadOwnedPrice();
                showBalanceView();
            }
        }

        @Override
        public void onNeedBuy(String chapterId, String latestChapterName, int latestChapterPrice) {
            UIUtil.removeLoadingView();
            BatchChapterInfo info = new BatchChapterInfo();
            // With a null name, the payment page still opens with an otherwise empty
            // BatchChapterInfo.
            if (latestChapterName != null) {
                info.setChapter(latestChapterName);
                info.setCurrency(latestChapterPrice);
            }
            showChapterPaymentPanel(info);
        }
    };

    /**
     * Receives the result of buyChapter's chapter download. Success opens the reader. A payment
     * popup fills and shows the single-chapter buy panel. onNeedBuy opens the chapter payment
     * page.
     */
    BatchBuyListener downloadListener = new BatchBuyListener() {
        @Override
        public void onError(int errorCode, String errorMsg) {
            UIUtil.removeLoadingView();
            ToastUtil.show("内容获取失败");
        }

        @Override
        public void onSuccess(String bookId, Object object) {
            // The reader launch is requested before the shelf check. For auto-buy books already
            // stored as type "0", book info is then downloaded again.
            openReader(currentBook);
            //如果自动购买，且书架中已有该书，则下载书籍信息
            if (currentBook != null && currentBook.getIsAutoBuyNext() != null
                    && currentBook.getIsAutoBuyNext().equals("1")
                    && BookInfoMod.getInstance().isBookInDB(currentBook.getId() + "", "0")) {
                DownloadBooks.getInstance().downLoadBookInfo(currentBook.getId());
            }
        }

        @Override
        public void onShowPaymentPopup(String chapterId, int money, int currency, Object object) {
            UIUtil.removeLoadingView();
            initBuyView();
            // Without a chapter name, the buy panel is neither filled nor shown, although the
            // loading overlay has already been removed.
            if (!TextUtils.isEmpty(currentBook.getChapterName())) {
                fillBuyInfo(object);
                showBuyPanel();
            }
        }

        @Override
        public void onNeedBuy(String chapterId, String latestChapterName, int latestChapterPrice) {
            UIUtil.removeLoadingView();
            BatchChapterInfo info = new BatchChapterInfo();
            if (latestChapterName != null) {
                info.setChapter(latestChapterName);
                info.setCurrency(latestChapterPrice);
            }
            showChapterPaymentPanel(info);
        }
    };

    /**
     * Shared by the back key and the title-bar back button. It works in priority order: a 500 ms
     * fast-click guard, then a shown comic dialog, then the first visible panel (buy, payment,
     * batch, balance), then web history rules by page title, then exit routes by launch source.
     * notifyWelfareEvent runs after every branch except the dialog branch, including branches that
     * finish the activity.
     */
    private void handleBack() {
        Logger.logCaller();
        if (ReaderUtils.isFastClick(500L)) {
            return;
        }
        // clearInactive's result decides whether a dialog is on top. popShown then closes that
        // dialog, and panels and history are left alone.
        if (dialogManager != null && dialogManager.clearInactive()) {
            dialogManager.popShown();
        } else {
            if (buyViewStub != null && buyLayout.isShown()) {
                hideBuyPanel();
            } else if (paymentViewStub != null && paymentLayout.isShown()) {
                hidePaymentPanel();
            } else if (batchViewStub != null && batchLayout.isShown()) {
                hideBatchView();
            } else if (balanceViewStub != null && balanceLayout.isShown()) {
                hideBalanceView();
            } else if (webView != null && webView.canGoBack() && !TextUtils.isEmpty(webView.getTitle()) && ("签到记录".equals(webView.getTitle()) || "我的卡牌".equals(webView.getTitle())) || "福利中心".equals(webView.getTitle())) {
                if (fromExternal) {
                    returnToMain();
                } else {
                    finish();
                }
            } else if (webView != null && webView.canGoBack() && !TextUtils.isEmpty(webView.getTitle()) && !"新手奖励".equals(webView.getTitle())) {
                if (!StringUtils.isEmpty(customTitle) && customTitle.equals(getResources().getString(R.string.kj))) {
                    Logger.debug("mUrlStr--->" + pageUrl + " _Title--->" + webView.getTitle());
                    String webUrl = webView.getUrl();
                    if (!StringUtils.isEmpty(webUrl) && (webUrl.contains(getResources().getString(R.string.ft)) || webUrl.contains(getResources().getString(R.string.fu)))) {
                        webView.goBack();
                    } else {
                        if (fromExternal) {
                            returnToMain();
                        } else {
                            finish();
                        }
                    }
                } else {
                    webView.goBack();
                }
            } else if (fromExternal) {
                returnToMain();
            } else if (fromShelfBanner) {
                if (checkinCount == 0 && BookInfoMod.getInstance().getBookShelfADDisplay()) {
                    checkinCount = MainApplication.getSharePrefer().getInt("checkin", 0);
                    if (checkinCount == 1) {
                        Intent intent1 = new Intent("com.alretec.reader.frgt.shelf.user.BookShelfGridFrgt.RECEIVER");
                        intent1.putExtra("what", 20151221);
                        sendBroadcast(intent1);
                        setSwipeBackEnable(true);
                        BookInfoMod.getInstance().removeBookShelfAD(BookInfoMod.getInstance().getBookShelfADs());


                    }
                }
                finish();
            } else {
                // All remaining cases use the base class's exit routine.
                setExitSwichLayout();
            }
            notifyWelfareEvent();
        }
    }

    /**
     * Starts MainActivity before finishing, so leaving an externally launched page lands in the
     * main screen.
     */
    private void returnToMain() {
        Intent intent = new Intent();
        intent.setClass(BrowserFrgtActivity.this, MainActivity.class);
        startActivity(intent);
        setSwipeBackEnable(true);
        finish();
    }

    /**
     * Runs the favorite check one second after each resume while a book is known. It then hides a
     * visible payment panel at once, without the out animation, and dismisses a showing recharge
     * dialog. Finally it reloads the pages titled 新手奖励, 充值有礼 or 福利中心 from their server URLs.
     */
    @Override
    protected void onResume() {
        Logger.logCaller();
        super.onResume();

        if (currentBook != null) {
            if (favoriteCheckTask == null) {
                initFavoriteTask();
            }
            // The task reads currentBook when it runs, so the book must still be set one second
            // later.
            handler.postDelayed(favoriteCheckTask, 1000L);
        }

        if (paymentViewStub != null && paymentLayout.isShown()) {
            paymentViewStub.setVisibility(View.GONE);
        }

        if (dialogManager != null && dialogManager.find("RechargeDialog").isShowing()) {
            dialogManager.dismiss("RechargeDialog");
        }
        if (webView != null && webView.getTitle() != null) {
            String refreshUrl = "";
            if (webView.getTitle().equals("新手奖励") || webView.getTitle().equals("充值有礼")) {
                // Math.random adds a different _ value each time, so every resume requests a
                // distinct URL.
                refreshUrl = ApiParams.buildControllerUrl("award", "task") + ApiParams.buildAmpersandParam() + "&_=" + Math.random();
            } else if (webView.getTitle().equals("福利中心")) {
                refreshUrl = ApiParams.buildControllerUrl("collection", "welfareCenter2") + ApiParams.buildAmpersandParam();
            }
            if (!TextUtils.isEmpty(refreshUrl)) {
                loadUrl(webView, refreshUrl);
            }
        }
    }


    /**
     * Tells the page through its JavaScript hasFavorite function whether currentBook is on the
     * shelf. A book stored as type "2" reports 1. A book stored as type "0" reports
     * isExistsInShelf for its url id. A book stored as neither leaves the page untouched.
     */
    private void initFavoriteTask() {
        favoriteCheckTask = new Runnable() {
            @Override
            public void run() {
                String status = "";
                if (BookInfoMod.getInstance().isBookInDB(currentBook.getId() + "", "0")) {
                    status = "0";
                } else if (BookInfoMod.getInstance().isBookInDB(currentBook.getId() + "", "2")) {
                    status = "2";
                }
                Logger.debug(status);
                Logger.debug(webView);

                if (!TextUtils.isEmpty(status)) { //在书架里
                    BaseBook baseBook = BookInfoMod.getInstance().getBookInfo(currentBook.getId(), status);
                    if (baseBook != null) {
                        if ("2".equals(status)) {
                            loadUrl(webView, "javascript:hasFavorite(1)");
                        } else if (baseBook != null) {
                            loadUrl(webView, "javascript:hasFavorite(" + BookInfoMod.getInstance().isExistsInShelf(baseBook.getUrl_id()) + ")");
                        }
                    }
                }
            }
        };
    }

    /**
     * Back with a loading overlay only removes the overlay and then falls through to the default
     * key handling. Otherwise handleBack runs and the key is consumed. All other keys go straight
     * to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (ClickGuard.isLoadingShown()) {
                    UIUtil.removeLoadingView();
                    break;
                }
                handleBack();
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLoad(WebView view, int progress) {
    }

    @Override
    public void onPageStart() {

    }

    /**
     * Stops the pull-to-refresh spinner when the main page finishes loading, whether the load came
     * from a swipe or not.
     */
    @Override
    public void onFinish() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Opening the swipe-back panel counts as leaving, so the welfare event is posted as in
     * handleBack.
     */
    @Override
    public void onPanelOpened(View panel) {
        super.onPanelOpened(panel);
        notifyWelfareEvent();
    }

    /** The host is bookUrl's, or another under the same domain: one of the reader's own sites. */
    private static boolean isOwnHost(String host) {
        // The domain is everything after the first dot of bookUrl's host. Example: for host a.b.c
        // the domain is b.c, so a.b.c and x.b.c match, while xb.c does not because of the leading
        // dot. A null host never matches, and a bookUrl host without a dot makes its whole host
        // the domain.
        String own = Uri.parse(ApiParams.bookUrl).getHost();
        String domain = own.substring(own.indexOf('.') + 1);
        return host != null && (host.equals(own) || host.endsWith("." + domain));
    }

    /**
     * 包含了 pattern 里定义的符号字符的任何一个，将返回 true
     * 不要用 String.contains
     */
    private boolean hasUrlSymbol(String text) {
        // find reports any single matching character anywhere in the text: "a=b" and "Ch. 1" give
        // true, while "Title" gives false.
        return Pattern.compile(urlSeparatorRegex).matcher(text).find();
    }

    /**
     * Shows the page's title only when it is non-empty, no custom title is set, and the title is
     * neither an https URL nor contains a URL symbol; "Chapter 1" is accepted and "Ch. 1" is
     * rejected because of the dot. 找不到网页 is replaced by string hy. 福利中心 pushes the read time
     * asynchronously. 发表讨论 turns pull-to-refresh off, and every other accepted title restores
     * canScroll.
     */
    @Override
    public void onSetTitle(WebView view, String title) {
        Logger.logCaller();
        if (!TextUtils.isEmpty(title) && TextUtils.isEmpty(customTitle)
                && !URLUtil.isHttpsUrl(title) && !hasUrlSymbol(title)) {
            if (title.trim().equals("找不到网页")) {
                mTitleBarView.setTitleBarName(getResources().getString(R.string.hy));
            } else {
                mTitleBarView.setTitleBarName(title);
            }
            if ("福利中心".equals(title)) {
                ReadTimeMod.getInstance().pushReadTimeAsync(false);
            }

            if ("发表讨论".equals(title)) {
                refreshLayout.setEnabled(false);
            } else {
                refreshLayout.setEnabled(canScroll);
            }
        }
    }

    /**
     * A main-page failure renames the title to string hy, hides the refresh layout and shows the
     * error page. The retry button, agh in onClick, reverses this.
     */
    @Override
    public void onError(WebView view, int errorCode, String description, String failingUrl) {
        Logger.logCaller();
        mTitleBarView.setTitleBarName(getResources().getString(R.string.hy));
        refreshLayout.setVisibility(View.GONE);
        showErrorView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Auto-buy is 1 when the box is checked or currentBook already has auto-buy "1".
            case R.id.ahn:
                buyChapter(1, autoBuyCheckBox.isChecked() || (currentBook != null && currentBook.getIsAutoBuyNext().equals("1")) ? 1 : 0);
                break;
            // Each batch button records an event named after its size and requests that many
            // chapters.
            case R.id.a7p:
                ReaderUtils.onEvent(this, "batchdownload_10zhang");
                fetchBatchInfo(10);
                break;
            case R.id.a7r:
                ReaderUtils.onEvent(this, "batchdownload_50zhang");
                fetchBatchInfo(50);
                break;
            case R.id.a7t:
                ReaderUtils.onEvent(this, "batchdownload_100zhang");
                fetchBatchInfo(100);
                break;
            case R.id.a7v:
                ReaderUtils.onEvent(this, "batchdownload_200zhang");
                fetchBatchInfo(200);
                break;
            // Batch confirm hides the panel, then checks the balance copied by fillBatchInfo. With
            // money below the full price, a missing discount (-1) or a discount above the balance
            // opens the payment page. A discount within the balance, or money that covers the full
            // price, downloads the package with the activity handler, whose message 200 opens the
            // reader.
            case R.id.va:
                batchViewStub.setVisibility(View.GONE);
                if (money < currency) {
                    BatchChapterInfo info = new BatchChapterInfo();
                    if (discountCurrency < 0) {
                        if (currentBook != null) {
                            info.setChapter(currentBook.getChapterName());
                            info.setCurrency(currency);
                        }
                        showChapterPaymentPanel(info);
                        break;
                    }
                    // Example: price 200, money 150 and discount 120 fall through to the download;
                    // discount 180 opens the payment page at 180.
                    if (discountCurrency > money) {
                        if (currentBook != null) {
                            info.setChapter(currentBook.getChapterName());
                            info.setCurrency(discountCurrency);
                        }
                        showChapterPaymentPanel(info);
                        break;
                    }
                }
                if (currentBook != null) {
                    UIUtil.addLoadingView(this, "正在获取内容");
                    DownloadBooks.getInstance().downloadZip(currentBook.getId(), downloadUrl, handler);
                } else {
                    ToastUtil.show("内容获取失败");
                }
                break;
            case R.id.aid:
                purchaseChapter();
                break;
            case R.id.aig:
                purchaseChapter();
                break;
            // The payment panel's reload button works only with a network. It shows the progress
            // bar, swaps the error layout back for the web container and reloads the current
            // payment URL.
            case R.id.an_:
                if (NetworkUtils.isNetworkAvailable()) {
                    progressBar.setVisibility(View.VISIBLE);
                    loadErrorLayout.setVisibility(View.GONE);
                    paymentWebView.clearView();
                    webContainer.setVisibility(View.VISIBLE);
                    loadUrl(paymentWebView, paymentWebView.getUrl());
                } else {
                    ToastUtil.show(getString(R.string.hf));
                }
                break;
            // The main page's retry button: with a network, it shows the refresh layout again,
            // reloads the current URL and hides the error stub.
            case R.id.agh:
                if (NetworkUtils.isNetworkAvailable()) {
                    webView.clearView();
                    refreshLayout.setVisibility(View.VISIBLE);
                    loadUrl(webView, webView.getUrl());
                    errorViewStub.setVisibility(View.GONE);
                } else {
                    ToastUtil.show(getString(R.string.hf));
                }
                break;
            default:
                break;
        }

    }

    /**
     * Removes the pending favorite check so it cannot run after teardown, then detaches and
     * destroys the WebView. Exceptions during teardown are only logged, so super.onDestroy and the
     * EventBus unregister still run.
     */
    @Override
    protected void onDestroy() {
        Logger.logCaller();
        try {
            if (handler != null && favoriteCheckTask != null) {
                handler.removeCallbacks(favoriteCheckTask);
                favoriteCheckTask = null;
            }
            refreshLayout.removeAllViews();
            webView.removeAllViews();
            webView.destroy();
        } catch (Exception e) {
            Logger.error(logTag, e.toString());
        }
        super.onDestroy();
        refreshLayout.setEnabled(true);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Without data, nothing is shown, not even a payment failure toast. Request 1 with result 1 is
     * a search result passed to ReaderUtils. Codes 10103 and 10104 go to UMShareAPI. Every other
     * result is read as a payment outcome from the pay_result extra.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            return;
        }
        if (requestCode == 1 && resultCode == 1) {
            String searchCallBack = data.getStringExtra("search_exit_callback");
            String searchBookId = data.getStringExtra("search_book_id");
            String searchAuthor = data.getStringExtra("search_book_author");
            ReaderUtils.handleSearchResult(this, searchCallBack, searchBookId, data.getStringExtra
                    ("search_book_name"), data.getStringExtra("search_book_cover"), searchAuthor);
        } else if (requestCode == 10103 || requestCode == 10104) {
            /** 分享需要用到的代码 */
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        } else {
            Bundle responseBundle = data.getExtras();
            String payResult = responseBundle.getString("pay_result");
            String resultTxt;
            if (TextUtils.isEmpty(payResult)) {
                resultTxt = "支付失败！";
            } else {
                // The match is case-insensitive. success opens PaySuccessActivity without a toast,
                // cancel shows the cancel toast, and any other value shows the failure toast.
                if (payResult.equalsIgnoreCase("success")) {
                    Intent intent = new Intent();
                    intent.setClass(this, PaySuccessActivity.class);
                    startActivity(intent);
                    return;
                } else if (payResult.equalsIgnoreCase("cancel")) {
                    resultTxt = "用户取消了支付";
                } else {
                    resultTxt = "支付失败！";
                }
            }
            ToastUtil.show(resultTxt);
        }
    }

    /**
     * Dismiss-on-touch for the panel close buttons and overlays. The event action is not checked,
     * so the first touch event on these views starts the hide, and returning true consumes every
     * touch on them. Ids z4 and ahf close whichever of the buy and batch panels is showing,
     * because both panels use z4 for their close button.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (view.getId()) {
            case R.id.z4:
            case R.id.ahf:
                if (buyViewStub != null && buyLayout.isShown()) {
                    ReaderUtils.onEvent(this, "read_vipchapter_cancellogin");
                    hideBuyPanel();
                }
                if (batchViewStub != null && batchLayout.isShown()) {
                    hideBatchView();
                }
                break;
            case R.id.aho:
                hideBatchView();
                break;
            case R.id.ai4:
            case R.id.ai2:
                hideBalanceView();
                break;
            case R.id.ana:
            case R.id.an7:
                hidePaymentPanel();
                break;
        }
        return true;
    }

    /**
     * Pull-to-refresh reloads the main page; onFinish stops the spinner.
     */
    @Override
    public void onRefresh() {
        if (webView != null) {
            webView.reload();
        }
    }

    /**
     * Bus event 30001 reloads the main page; all other events are ignored.
     */
    @Subscribe
    public void onEventMainThread(BusEvent event) {
        switch (event.getEvent()) {
            case 30001:
                if (webView != null) {
                    webView.reload();
                }
                break;
            default:
                break;
        }
    }

    /**
     * These ComicBuyContract.View callbacks, and showEmpty below, do nothing in this activity.
     */
    @Override
    public void setPresenter(ComicBuyContract.Presenter presenter) {

    }

    @Override
    public void refreshList() {

    }

    @Override
    public void dismissDialogs() {

    }

    @Override
    public void onShelfChanged() {

    }

    /**
     * Hides every dialog held by the manager.
     */
    @Override
    public void hideLoading() {
        dialogManager.hideAll();
    }

    /**
     * The presenter asks for a single-chapter purchase. The loading overlay and all dialogs go
     * away, then the buy dialog receives the presenter and entity and is restored.
     */
    @Override
    public void showBuyDialog(ComicChapterBuyInfoEntity entity, String bookType) {
        UIUtil.removeLoadingView();
        this.hideLoading();
        BaseDialog buySingleChapterDialog = dialogManager.find("BuySingleChapterDialog");
        if (buySingleChapterDialog != null) {
            ((BuySingleChapterDialog) buySingleChapterDialog).setPresenter(this.buyPresenter);
            buySingleChapterDialog.setEntity(entity);
            dialogManager.restore("BuySingleChapterDialog");
        }
    }

    /**
     * Same sequence as showBuyDialog, for the recharge dialog with the given text.
     */
    @Override
    public void showRechargeDialog(String str, String bookType) {
        UIUtil.removeLoadingView();
        this.hideLoading();
        BaseDialog rechargeDialog = dialogManager.find("RechargeDialog");
        if (rechargeDialog != null) {
            rechargeDialog.setContent(str);
            dialogManager.restore("RechargeDialog");
        }
    }

    /**
     * The presenter reports the purchased chapter as ready, so the comic reader opens for
     * currentBook.
     */
    @Override
    public void showChapterPages(ArrayList<ChapterSummary> list) {
        this.openBook(currentBook);
    }

    @Override
    public void showEmpty() {

    }

    public void setRefreshEnabled(boolean enable) {
        if (!enable) {
            refreshLayout.setEnabled(false);
        } else {
            refreshLayout.setEnabled(true);
        }

    }

    /**
     * 自动购买勾选Layout
     */
    public void initAutoBuyView() {
        // Inflates the corner auto-buy popup and keeps autoBuyLayout, which buyComicChapter hides.
        // Inflation failures are logged.
        try {
            cornerPopupStub = (ViewStub) findViewById(R.id.tm);
            View cornerView = cornerPopupStub.inflate();
            autoBuyLayout = (RelativeLayout) cornerView.findViewById(R.id.z5);
            Button button = (Button) cornerView.findViewById(R.id.zf);
            View cover = cornerView.findViewById(R.id.z6);
            CheckBox autoCheckBox = (CheckBox) cornerView.findViewById(R.id.ze);
            TextView chapterTitleText = (TextView) cornerView.findViewById(R.id.z9);
            TextView chapterDescText = (TextView) cornerView.findViewById(R.id.z_);
            TextView discountOne = (TextView) cornerView.findViewById(R.id.za);
            TextView discountTwo = (TextView) cornerView.findViewById(R.id.zb);
            TextView discountThree = (TextView) cornerView.findViewById(R.id.zc);
            TextView discountFour = (TextView) cornerView.findViewById(R.id.zd);
            TextView currencyAmountText = (TextView) cornerView.findViewById(R.id.z8);
            ImageButton closeButton = (ImageButton) cornerView.findViewById(R.id.z4);
        } catch (Exception e) {
            Logger.error(logTag, e.toString());
            if (cornerPopupStub != null) {
            }
        }
    }

    /**
     * Inflates the error page and wires its retry button on the first call; later calls only show
     * the stub.
     */
    public void showErrorView() {
        Logger.logCaller();
        if (errorViewStub == null) {
            try {
                errorViewStub = (ViewStub) findViewById(R.id.ti);
                View errorView = errorViewStub.inflate();
                retryButton = (Button) errorView.findViewById(R.id.agh);
                retryButton.setOnClickListener(this);
                LinearLayout errorLayout = (LinearLayout) errorView.findViewById(R.id.age);
                errorLayout.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                if (errorViewStub != null) {
                    errorViewStub.setVisibility(View.VISIBLE);
                }
            }
        } else {
            errorViewStub.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Callbacks for the payment WebView only. They drive that panel's progress bar and error
     * layout and never touch the title bar or the refresh layout.
     */
    WebViewCallback webCallback = new WebViewCallback() {

        @Override
        public void onSetTitle(WebView view, String title) {
        }

        // Each progress update shows the bar again and cancels any fade-out left by an earlier
        // onFinish.
        @Override
        public void onLoad(WebView view, int progress) {
            Logger.logCaller();
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(progress);
            progressBar.clearAnimation();
        }

        @Override
        public void onPageStart() {

        }

        // The fade-out starts and the bar is set to GONE in the same call.
        @Override
        public void onFinish() {
            Logger.logCaller();
            Animation fadeIn = AnimationUtils.loadAnimation(BrowserFrgtActivity.this, android.R.anim.fade_out);
            fadeIn.setFillBefore(true);        //动画前显示
            fadeIn.setFillAfter(true);     //动画完成后不显示
            fadeIn.setFillEnabled(true);       //使能填充
            progressBar.startAnimation(fadeIn);
            progressBar.setVisibility(View.GONE);
        }

        // A payment page failure replaces the web container with the error layout; the reload
        // button swaps them back.
        @Override
        public void onError(WebView view, int errorCode, String description, String failingUrl) {
            Logger.logCaller();
            webContainer.setVisibility(View.GONE);
            loadErrorLayout.setVisibility(View.VISIBLE);
        }

    };


    /**
     * Accessors used by ActivityMessageHandler, which reaches the activity only through its weak
     * reference.
     */
    public BaseBook getCurrentBook() {
        return currentBook;
    }

    public void setCurrentBook(BaseBook currentBook) {
        this.currentBook = currentBook;
    }

    public ComicBuyContract.Presenter getBuyPresenter() {
        return buyPresenter;
    }

    public void setBuyPresenter(ComicBuyContract.Presenter buyPresenter) {
        this.buyPresenter = buyPresenter;
    }

    /**
     * Stub accessors let message 2007 hide whichever panels have been inflated; a null stub means
     * that panel was never inflated.
     */
    public ViewStub getBuyViewStub() {
        return buyViewStub;
    }

    public void setBuyViewStub(ViewStub buyViewStub) {
        this.buyViewStub = buyViewStub;
    }

    public ViewStub getPaymentViewStub() {
        return paymentViewStub;
    }

    public void setPaymentViewStub(ViewStub paymentViewStub) {
        this.paymentViewStub = paymentViewStub;
    }

    public ViewStub getBalanceViewStub() {
        return balanceViewStub;
    }

    public void setBalanceViewStub(ViewStub balanceViewStub) {
        this.balanceViewStub = balanceViewStub;
    }

    public ViewStub getBatchViewStub() {
        return batchViewStub;
    }

    public void setBatchViewStub(ViewStub batchViewStub) {
        this.batchViewStub = batchViewStub;
    }

    public boolean isFromUserInfo() {
        return fromUserInfo;
    }

    public void setFromUserInfo(boolean fromUserInfo) {
        this.fromUserInfo = fromUserInfo;
    }

    /**
     * Posts bus event 10003 when the visible page is titled 福利中心 and the activity was not launched
     * externally. handleBack and onPanelOpened call it.
     */
    private void notifyWelfareEvent() {
        if (!fromExternal//如果是来自外部，就不通知
                && webView != null && "福利中心".equals(webView.getTitle())) {
            EventBus.getDefault().post(new BusEvent(10003));
        }

    }

    /**
     * 处理网页及下载回调发来的消息
     */
    private static class ActivityMessageHandler extends Handler {

        /**
         * Dispatches page and download messages onto the activity. It holds the activity through a
         * weak reference, so queued delayed messages do not keep the activity strongly reachable.
         */
        WeakReference<BrowserFrgtActivity> activityRef;

        public ActivityMessageHandler(BrowserFrgtActivity act) {
            activityRef = new WeakReference<>(act);
        }

        /**
         * Dispatches on msg.what. Codes come from the web page bridge, from download jobs given
         * this handler, and from the activity itself (2007, 2014, 2015). Depending on the code,
         * arg1 carries a book id, and obj carries a BaseBook, a JavaScript string or a message
         * text.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Completion of the package download started by the batch confirm button. The
                // cached bookId.zip is read as text, deleted and parsed, then the reader opens and
                // book info is refreshed. A null cache file leaves the content empty.
                case 200:
                    // 章节包下载完成
                    Logger.logCaller();
                    File zipFile = FileUtils.getCacheFile(activityRef.get().getCurrentBook().getId() + ".zip");
                    String content = "";
                    if (zipFile != null) {
                        content = FileUtils.readFile(zipFile.getAbsolutePath(), null);
                        zipFile.delete();
                    }
                    FileUtils.parseContent(content, new FileCallback());
                    UIUtil.removeLoadingView();
                    activityRef.get().openReader(activityRef.get().getCurrentBook());
                    DownloadBooks.getInstance().downLoadBookInfo(activityRef.get().getCurrentBook().getId());
                    break;
                case 201:
                    Logger.logCaller();
                    UIUtil.removeLoadingView();
                    ToastUtil.show("内容获取失败");
                    break;
                // arg1 is a book id, and the page receives isExistsInShelf for it through
                // hasFavorite.
                case 1000:
                    Logger.logCaller();
                    if (activityRef.get().getWebView() != null) {
                        final int bookID = msg.arg1;
                        activityRef.get().loadUrl(activityRef.get().getWebView(), "javascript:hasFavorite(" + BookInfoMod.getInstance().isExistsInShelf(bookID) + ")");
                    }
                    break;
                // obj is a JavaScript URL string to run in the main page; an empty string is
                // skipped.
                case 1001:
                    Logger.logCaller();
                    String jsStr = (String) msg.obj;
                    if (!jsStr.equals("")) {
                        activityRef.get().loadUrl(activityRef.get().getWebView(), jsStr);
                    }
                    break;
                // Opens PayActivity on the payment index URL with the base params.
                case 1002:
                    Logger.logCaller();
                    Intent intent = new Intent();
                    intent.setClass(activityRef.get(), PayActivity.class);
                    intent.putExtra("url", ApiParams.buildControllerUrl("payment", "index") + ApiParams.buildAmpersandParam());
                    activityRef.get().startActivity(intent);
                    break;
                case 1006:
                    Logger.logCaller();
                    activityRef.get().loadUrl(activityRef.get().getWebView(), "javascript:hasFavorite(1);");
                    break;
                // Treats the request as a main-page load failure with error 404, so the error page
                // is shown.
                case 1008:
                    Logger.logCaller();
                    activityRef.get().onError(null, 404, null, null);
                    break;
                case 1009:
                    Logger.logCaller();
                    Intent intent3 = new Intent();
                    intent3.setClass(activityRef.get(), LoginActivity.class);
                    activityRef.get().startActivity(intent3);
                    break;
                case 1010:
                    Logger.logCaller();
                    Intent intent4 = new Intent();
                    intent4.setClass(activityRef.get(), MyUserEditActivity.class);
                    activityRef.get().startActivity(intent4);
                    break;
                // Notifies MainActivity with a broadcast carrying what 1011, then closes this
                // page.
                case 1011:
                    Logger.logCaller();
                    Intent intent1 = new Intent("com.alretec.reader.MainActivity.RECEIVER");
                    intent1.putExtra("what", 1011);
                    activityRef.get().sendBroadcast(intent1);
                    activityRef.get().finish();
                    break;
                // Opens MainActivity in a new task with show_left_right 2 and right_index 0, then
                // finishes.
                case 1012:
                    Logger.logCaller();
                    Intent intent2 = new Intent();
                    intent2.setClass(activityRef.get(), MainActivity.class);
                    intent2.putExtra("show_left_right", 2);
                    intent2.putExtra("right_index", 0);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activityRef.get().startActivity(intent2);
                    activityRef.get().finish();
                    break;
                // Marks the book as favorited in the page, then downloads its package. A
                // preference flag keyed by book id blocks a second download while one is running.
                // commit writes the flag synchronously before the download starts.
                // downloadZipPackage clears it on any result, and the JSONException path clears it
                // here. 1013 uses the book chapter package URL and 2009 the tushu package URL.
                case 1013:
                case 2009:
                    Logger.logCaller();
                    activityRef.get().loadUrl(activityRef.get().getWebView(), "javascript:hasFavorite(1);");
                    final int bookId = msg.arg1;
                    boolean isDownloading = MainApplication.getSharePrefer().getBoolean("is_downloading_to_shelf" + bookId, false);
                    if (isDownloading) {
                        ToastUtil.show("该书正在下载中");
                        return;
                    }
                    MainApplication.getSharePrefer().edit().putBoolean("is_downloading_to_shelf" + bookId, true).commit();
                    ToastUtil.show("开始下载");
                    try {
                        String filePackageUrl = msg.what == 1013 ?
                                ApiParams.buildAppUrl("v2", "book", "getChapterPackage") + "&" + ApiParams.getBookPackageParams(bookId + "") :
                                ApiParams.buildAppUrl("v2", "tushu", "package") + "&" + ApiParams.getTushuPackageParams(bookId + "");
                        int what = msg.what;
                        activityRef.get().downloadZipPackage(filePackageUrl, bookId, what);
                    } catch (JSONException e) {
                        ToastUtil.show("内容获取失败");
                        MainApplication.getSharePrefer().edit().remove("is_downloading_to_shelf" + bookId).commit();
                        e.printStackTrace();
                    }
                    break;
                // Opens the page at the url in the message's bundle through
                // ReaderUtils.openWebPage.
                case 1014:
                    Logger.logCaller();
                    Bundle b = msg.getData();
                    String url = b.getString("url");
                    ReaderUtils.openWebPage(activityRef.get(), url, 2, 0);
                    break;
                case 1015:
                    Logger.logCaller();
                    Intent intent33 = new Intent(activityRef.get(), VIPPrivilegesActivity.class);
                    activityRef.get().startActivity(intent33);
                    break;
                // Reloads the main page when it exists.
                case 1016:
                    if (activityRef.get().webView != null) {
                        activityRef.get().webView.reload();
                    }
                    break;
                case 2000:
                    Logger.logCaller();
                    ToastUtil.show((String) msg.obj);
                    break;
                case 2001:
                    Logger.logCaller();
                    Intent intent22 = new Intent();
                    intent22.setClass(activityRef.get(), PaySuccessActivity.class);
                    activityRef.get().startActivity(intent22);
                    break;
                // Unlike 2000, an empty or null tip is skipped.
                case 2004:
                    Logger.logCaller();
                    String tip = (String) msg.obj;
                    if (!TextUtils.isEmpty(tip)) {
                        ToastUtil.show(tip);
                    }
                    break;
                // obj is the book. It is marked as type "0" before the reader opens, and a null
                // book shows the failure toast instead.
                case 2006:
                case 2017:
                    Logger.logCaller();
                    activityRef.get().setCurrentBook((BaseBook) msg.obj);

                    if (activityRef.get().getCurrentBook() == null) {
                        ToastUtil.show("小说获取失败");
                    } else {
                        activityRef.get().getCurrentBook().setBookType("0");
                        activityRef.get().openReader(activityRef.get().getCurrentBook());
                    }
                    break;
                // Posted 500 ms after any hide animation. Every inflated panel stub is set to
                // GONE, whichever panel was being hidden.
                case 2007:
                    // 隐藏所有弹层
                    Logger.logCaller();
                    if (activityRef.get().getBuyViewStub() != null) {
                        activityRef.get().getBuyViewStub().setVisibility(View.GONE);
                    }
                    if (activityRef.get().getPaymentViewStub() != null) {
                        activityRef.get().getPaymentViewStub().setVisibility(View.GONE);
                    }
                    if (activityRef.get().getBatchViewStub() != null) {
                        activityRef.get().getBatchViewStub().setVisibility(View.GONE);
                    }
                    if (activityRef.get().getBalanceViewStub() != null) {
                        activityRef.get().getBalanceViewStub().setVisibility(View.GONE);
                    }
                    break;
                // Tells the page whether book arg1 is stored as type "2".
                case 2008:
                    Logger.logCaller();
                    if (activityRef.get().getWebView() != null) {
                        int shelfBookId = msg.arg1;
                        activityRef.get().loadUrl(activityRef.get().getWebView(), "javascript:hasFavorite(" + BookInfoMod.getInstance().isBookInDB("" + shelfBookId, "2") + ")");
                    }
                    break;
                // Sets currentBook from obj and opens the reader, or shows a toast when obj is
                // null.
                case 2010:
                    Logger.logCaller();
                    activityRef.get().setCurrentBook((BaseBook) msg.obj);
                    if (activityRef.get().getCurrentBook() == null) {
                        ToastUtil.show("图书获取失败");
                    } else {
                        activityRef.get().openReader(activityRef.get().getCurrentBook());
                    }
                    break;
                case 2013:
                    Logger.logCaller();
                    activityRef.get().finish();
                    break;
                // Unzip error text from downloadZipPackage: removes the overlay and shows the
                // text.
                case 2014:
                    Logger.logCaller();
                    UIUtil.removeLoadingView();
                    ToastUtil.show((String) msg.obj);
                    break;
                // Unzip finished for type 2010: removes the overlay and opens currentBook.
                case 2015:
                    Logger.logCaller();
                    UIUtil.removeLoadingView();
                    activityRef.get().openReader(activityRef.get().getCurrentBook());
                    break;
                // Opens the reader when the book's file is already on disk, and otherwise
                // downloads it through downloadChapter2. Only type "3" (an all.epub file) and type
                // "2" (a per-chapter txt file) are checked on disk; any other type always
                // downloads.
                case 2018:
                    Logger.logCaller();
                    activityRef.get().setCurrentBook((BaseBook) msg.obj);
                    if (activityRef.get().getCurrentBook() == null) {
                        ToastUtil.show("图书获取失败");
                        break;
                    }
                    // true 表示本地没有可用的文件，需要下载
                    boolean isPackageExisted = true;
                    String existBookType = activityRef.get().getCurrentBook().getBookType();
                    String fileDir = AppConstants.EXTERNAL_STORAGE_DIR + "/BookReader/file/";
                    // Example: type "2" with id 7 and chapter 12 checks EXTERNAL_STORAGE_DIR +
                    // "/BookReader/file/7/12.txt", and type "3" with id 7 checks
                    // ".../file/.epub/7/all.epub".
                    if (existBookType.equals("3")) {
                        isPackageExisted = new File(fileDir + ".epub/" + activityRef.get().getCurrentBook().getId() + "/" + "all" + ".epub").exists() ? false : true;
                    } else if (existBookType.equals("2") && new File(fileDir + activityRef.get().getCurrentBook().getId() + "/" + activityRef.get().getCurrentBook().getChapterID() + ".txt").exists()) {
                        isPackageExisted = false;
                    }

                    if (!isPackageExisted) {
                        activityRef.get().openReader(activityRef.get().getCurrentBook());
                    } else {
                        activityRef.get().downloadChapter2();
                    }

                    break;
                // The activity finishes first. The message's bundle then goes to the reading-story
                // event when the page was opened from the user info page, and to the
                // RecommendFragment instance otherwise.
                case 2019:
                    Logger.logCaller();
                    activityRef.get().finish();
                    Bundle extras = msg.getData();
                    if (activityRef.get().isFromUserInfo()) {
                        EventBus.getDefault().post(new UserGeneralInfoReadingStoryFragment.ReadingStoryEvent(extras));
                    } else {
                        RecommendFragment.getInstance().updateStory(extras);
                        RecommendFragment.getInstance().refreshStories();
                    }
                    break;
                // Comic chapter open: decides between opening the comic reader and buying the
                // chapter through the presenter, which receives the chosen book first.
                case 2020:
                case 2021:
                    boolean needAutoBuy = false;
                    Logger.logCaller();
                    Logger.error(logTag, "MSG_FREE_READ_COMIC or MSG_CHAPTERS_READ_COMIC");

                    activityRef.get().setCurrentBook((BaseBook) msg.obj);
                    if (activityRef.get().getCurrentBook() == null) {
                        ToastUtil.show("小说获取失败");
                    } else {
                        String chapterPathStr = activityRef.get().getCurrentBook().getChapterID()
                                + "_0";
                        // Example: book 5, chapter 3 checks COMIC_DIR + "5/3/3_0".
                        File file = new File(ComicReadConfig.COMIC_DIR
                                + activityRef.get().getCurrentBook().getId() + "/"
                                + activityRef.get().getCurrentBook().getChapterID() + "/"
                                + chapterPathStr);

                        // Only for 2020 does a stored type "4" copy with a positive id replace
                        // currentBook. For both codes, that copy's auto-buy flag decides
                        // needAutoBuy.
                        BaseBook baseBook = BookInfoMod.getInstance().getBookInfo(activityRef.get().getCurrentBook().getId(), "4");
                        if (baseBook != null && baseBook.getId() > 0 && msg.what == 2020) {
                            activityRef.get().setCurrentBook(baseBook);
                        }
                        activityRef.get().getBuyPresenter().setBook(activityRef.get().getCurrentBook());
                        if (baseBook != null && baseBook.getIsAutoBuyNext() != null
                                && baseBook.getIsAutoBuyNext().equals("1")) {
                            needAutoBuy = true;
                        }
                        // Auto-buy or an existing chapterID_0 file opens the comic reader.
                        // Otherwise the chapter is bought with flag and auto-buy both 0, since
                        // needAutoBuy is false in this branch.
                        if (needAutoBuy || file.exists()) {
                            activityRef.get().openBook(activityRef.get().getCurrentBook());
                        } else {
                            activityRef.get().buyComicChapter(needAutoBuy ? 1 : 0, needAutoBuy ? 1 : 0);
                        }
                    }
                    break;
                // Error text from a download job: removes the overlay and shows the text.
                case 100007:
                    Logger.logCaller();
                    UIUtil.removeLoadingView();
                    ToastUtil.show((String) msg.obj);
                    break;
                default:
                    break;
            }
        }

    }

}
