/*
 * Hosts a payment web page in a WebView and turns page events into app actions. The start url
 * comes from the intent with the app channel appended, or from defaultUrl when there is none.
 * onInitData builds the WebView through BookWebView from this activity and a Handler. The
 * Handler's message codes load urls, run page script, open login, VIP, payment success or payment
 * log screens, show toasts and toggle a loading overlay. The WebViewCallback methods drive the
 * progress bar, title and error layout.
 */
package com.alretec.reader.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.alretec.reader.MainActivity;
import com.alretec.reader.activity.user.LoginActivity;
import com.alretec.reader.activity.user.PayLogActivity;
import com.alretec.reader.api.ApiParams;
import com.alretec.reader.callback.WebViewCallback;
import com.alretec.reader.util.Logger;
import com.alretec.reader.util.NetworkUtils;
import com.alretec.reader.util.ReaderUtils;
import com.alretec.reader.util.ToastUtil;
import com.alretec.reader.views.Base2345SwipeRefreshLayout;
import com.alretec.reader.views.ClickGuard;
import com.alretec.reader.vip.VIPPrivilegesActivity;
import com.alretec.reader.webview.BookWebView;
import com.km.common.ui.titlebar.BaseTitleBar;
import com.winter.reader.R;

import java.util.regex.Pattern;

import org.geometerplus.android.util.UIUtil;

public class PayActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, WebViewCallback {
  /**
   * Any of &, ?, ., = or / in a title makes hasSpecialChars true, which keeps URL-like titles out
   * of the title bar.
   */
  private static final String URL_SPLIT_PATTERN = "[&?.=/]";
  protected Base2345SwipeRefreshLayout refreshLayout;
  private Handler handler;
  /**
   * Comes from the notify_open_main_activity extra. When true, leaving with no web history also
   * starts MainActivity.
   */
  private boolean openMainOnExit = false;
  protected ProgressBar progressBar;
  private LinearLayout mErrorLayout;
  private RelativeLayout mWebContainer;
  private String url;
  protected WebView webView = null;
  /** The page shown without a url extra; the stand-in backend points it at itself. */
  public static String defaultUrl = "https://book.example/m/";

  @Override
  protected void onSetContentView() {
    setContentView(R.layout.cw);
    readIntent();
    initHandler();
    setSwipeBackEnable(false);
  }

  /**
   * Example: with no url extra, url is defaultUrl unchanged. With url "X" it becomes "X&channel="
   * followed by the channel from ReaderUtils. With a null intent, url stays null.
   */
  private void readIntent() {
    Intent intent = getIntent();
    if (intent != null) {
      this.openMainOnExit = intent.getBooleanExtra("notify_open_main_activity", false);
      this.url = intent.getStringExtra("url");
      if (this.url == null) {
        this.url = defaultUrl;
      } else {
        this.url += "&channel=" + ReaderUtils.getChannel(this);
      }
    }
  }

  @Override
  protected void initTitleBar() {
    super.initTitleBar();
    mTitleBarView.setOnClickListener(new BaseTitleBar.TitleBarClickListener() {
      @Override
      public void onLeftClick(View v) {
        // When a loading overlay is shown, this press only removes it and the screen stays, so a
        // second press is needed to go back.
        if (ClickGuard.isLoadingShown()) {
          UIUtil.removeLoadingView();
          return;
        }
        PayActivity.this.goBackOrExit();
      }

      @Override
      public void onRightClick(View v) {
      }
    });
  }

  @Override
  protected void onInitView() {
    this.progressBar = (ProgressBar) findViewById(R.id.t3);
    this.webView = (WebView) findViewById(R.id.amm);
    this.mWebContainer = (RelativeLayout) findViewById(R.id.ane);
    this.mErrorLayout = (LinearLayout) findViewById(R.id.age);
    this.mErrorLayout.setVisibility(View.GONE);
    ((Button) findViewById(R.id.agh)).setOnClickListener(this);
    this.refreshLayout = (Base2345SwipeRefreshLayout) findViewById(R.id.th);
    this.refreshLayout.setOnRefreshListener(this);
  }

  private void initHandler() {
    // This Handler is given to BookWebView in onInitData, so it must exist before that call. Each
    // what code selects one action, with obj, arg1 or the data bundle as its payload, and unknown
    // codes are ignored.
    this.handler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
          // 1001 shows the progress bar and loads the url in obj. An empty or null url does
          // nothing.
          case 1001:
            String url = (String) msg.obj;
            if (!TextUtils.isEmpty(url)) {
              PayActivity.this.progressBar.setVisibility(View.VISIBLE);
              if (PayActivity.this.webView != null) {
                PayActivity.this.webView.loadUrl(url);
                return;
              }
              return;
            }
            return;
          // 1005 calls the page's payment function with the app channel as its argument. Any
          // exception thrown here, such as from a null webView, is only printed.
          case 1005:
            try {
              String channel = ReaderUtils.getChannel(PayActivity.this);
              PayActivity.this.webView.loadUrl("javascript:payment('" + channel + "')");
              return;
            } catch (Exception e) {
              e.printStackTrace();
              return;
            }
          case 1009:
            Intent intent = new Intent();
            intent.setClass(PayActivity.this, LoginActivity.class);
            PayActivity.this.startActivity(intent);
            return;
          case 1014:
            String url2 = msg.getData().getString("url");
            ReaderUtils.openWebPage(PayActivity.this, url2, 2, 0);
            return;
          case 1015:
            Intent intent2 = new Intent();
            intent2.setClass(PayActivity.this, VIPPrivilegesActivity.class);
            PayActivity.this.startActivity(intent2);
            return;
          case 2000:
            ToastUtil.show((String) msg.obj);
            return;
          case 2001:
            Intent intent3 = new Intent();
            intent3.setClass(PayActivity.this, PaySuccessActivity.class);
            PayActivity.this.startActivity(intent3);
            return;
          case 2004:
            String err = (String) msg.obj;
            if (!TextUtils.isEmpty(err)) {
              ToastUtil.show(err);
              return;
            }
            return;
          case 2005:
            PayActivity.this.openPayLog();
            return;
          // 2012 toggles the loading overlay: arg1 of 1 shows it and any other value removes it.
          case 2012:
            Logger.debug("dev", "flag:" + msg.arg1);
            if (msg.arg1 == 1) {
              UIUtil.addLoadingView(PayActivity.this, "加载中...");
              return;
            } else {
              UIUtil.removeLoadingView();
              return;
            }
          default:
            return;
        }
      }
    };
  }

  /**
   * Opens the payment log for the user/payment controller url plus the shared parameter suffix,
   * then finishes this screen so back from the log does not return here.
   */
  private void openPayLog() {
    Intent intent = new Intent();
    intent.setClass(this, PayLogActivity.class);
    intent.putExtra("url", ApiParams.buildControllerUrl("user", "payment") + ApiParams.buildAmpersandParam());
    intent.putExtra("invalidateEnterEffect", true);
    startActivity(intent);
    finish();
  }

  @Override
  protected void onInitData() {
    this.webView = BookWebView.getInstance(this, this, this.handler).createWebView(this.webView);
    this.webView.loadUrl(this.url);
  }

  /**
   * With history, it steps back until canGoBack is false, which lands on the session's first page
   * rather than one page back. With no history or no view, it may start MainActivity, re-enables
   * swipe-back and leaves through setExitSwichLayout.
   */
  private void goBackOrExit() {
    if (this.webView == null || !this.webView.canGoBack()) {
      if (this.openMainOnExit) {
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
      }
      setSwipeBackEnable(true);
      setExitSwichLayout();
      return;
    }
    while (this.webView.canGoBack()) {
      this.webView.goBack();
    }
  }

  public void playOpenAnimation() {
    overridePendingTransition(R.anim.af, R.anim.ae);
  }

  @Override
  public void setExitSwichLayout() {
    if (!ReaderUtils.isFastClick(300L)) {
      overridePendingTransition(R.anim.ad, R.anim.ag);
      finish();
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    switch (keyCode) {
      // When back is pressed with a loading overlay shown, the overlay is removed and the key
      // still goes to the superclass. Otherwise goBackOrExit handles it and the key is consumed.
      case KeyEvent.KEYCODE_BACK:
        if (ClickGuard.isLoadingShown()) {
          UIUtil.removeLoadingView();
          break;
        }
        goBackOrExit();
        return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onLoad(WebView view, int newProgress) {
    // clearAnimation cancels the fade-out started by onFinish, so the bar shows again when a new
    // load reports progress.
    this.progressBar.setVisibility(View.VISIBLE);
    this.progressBar.setProgress(newProgress);
    this.progressBar.clearAnimation();
  }

  @Override
  public void onPageStart() {
  }

  @Override
  public void onFinish() {
    if (this.refreshLayout != null) {
      this.refreshLayout.setRefreshing(false);
    }
    Animation mAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
    mAnimation.setFillBefore(true);
    mAnimation.setFillAfter(true);
    mAnimation.setFillEnabled(true);
    this.progressBar.startAnimation(mAnimation);
    this.progressBar.setVisibility(View.GONE);
  }

  @Override
  public void onRefresh() {
    if (this.webView != null) {
      this.webView.reload();
    }
  }

  private boolean hasSpecialChars(String url) {
    return Pattern.compile(URL_SPLIT_PATTERN).matcher(url).find();
  }

  // Only page titles that do not look like URLs are shown in the title bar
  @Override
  public void onSetTitle(WebView view, String title) {
    // Null, empty, https and URL-like titles are skipped and the previous title stays; for
    // example, "a.b" is skipped because of its dot. The fixed not-found title is replaced with
    // R.string.hy.
    if (title != null && !title.isEmpty() && !URLUtil.isHttpsUrl(title) && !URLUtil.isHttpsUrl(title) && !hasSpecialChars(title)) {
      if (title.equals("找不到网页")) {
        mTitleBarView.setTitleBarName(getResources().getString(R.string.hy));
      } else {
        mTitleBarView.setTitleBarName(title);
      }
    }
  }

  @Override
  public void onError(WebView view, int errorCode, String description, String failingUrl) {
    // Any load error hides the web container behind the error layout, and the retry view in
    // onClick swaps them back.
    this.mWebContainer.setVisibility(View.GONE);
    this.mErrorLayout.setVisibility(View.VISIBLE);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.agh:
        // Retry clears the old content and reloads the WebView's current url. Without a network it
        // only shows the no-network toast and the error layout stays.
        if (NetworkUtils.isNetworkAvailable()) {
          this.progressBar.setVisibility(View.VISIBLE);
          this.mErrorLayout.setVisibility(View.GONE);
          this.webView.clearView();
          this.mWebContainer.setVisibility(View.VISIBLE);
          this.webView.loadUrl(this.webView.getUrl());
          return;
        }
        ToastUtil.show(getString(R.string.hf));
        return;
      default:
        return;
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    this.webView.removeAllViews();
    this.webView = null;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // pay_result "success", in any case, opens PaySuccessActivity. "cancel" shows a cancellation
    // toast, and any other value shows a failure toast. A null data intent does nothing, and
    // requestCode and resultCode are not checked.
    if (data != null) {
      String msg = data.getExtras().getString("pay_result");
      if (msg.equalsIgnoreCase("success")) {
        Intent intent = new Intent();
        intent.setClass(this, PaySuccessActivity.class);
        startActivity(intent);
      } else {
        String str;
        if (msg.equalsIgnoreCase("cancel")) {
          str = "用户取消了支付";
        } else {
          str = "支付失败！";
        }
        ToastUtil.show(str);
      }
    }
  }
}
