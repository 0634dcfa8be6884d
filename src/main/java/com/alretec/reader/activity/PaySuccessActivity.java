/*
 * Shows the payment result page in a WebView after a purchase. onInitData builds the WebView
 * through BookWebView from this activity and a Handler, then loads successUrl with the shared
 * parameter suffix. It also posts a BatchPurchaseEvent with code 20001 on the default EventBus.
 * The Handler reacts only to code 2005, which opens the payment log in BrowserFrgtActivity and
 * closes this screen. Progress, title, error and retry follow the same WebViewCallback flow as
 * PayActivity.
 */
package com.alretec.reader.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.alretec.reader.api.ApiParams;
import com.alretec.reader.callback.WebViewCallback;
import com.alretec.reader.comic.event.BatchPurchaseEvent;
import com.alretec.reader.util.NetworkUtils;
import com.alretec.reader.util.ToastUtil;
import com.alretec.reader.views.Base2345SwipeRefreshLayout;
import com.alretec.reader.webview.BookWebView;
import com.km.common.ui.titlebar.BaseTitleBar;
import com.winter.reader.R;

import org.greenrobot.eventbus.EventBus;

public class PaySuccessActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, WebViewCallback {
  protected Base2345SwipeRefreshLayout refreshLayout;
  private Handler handler;
  protected ProgressBar progressBar;
  private LinearLayout mErrorLayout;
  private RelativeLayout mWebContainer;
  protected WebView webView = null;
  /** The payment result page; the stand-in backend points it at itself. */
  public static String successUrl = "https://book.example/app/index.php?c=payment&a=success";

  @Override
  protected void onSetContentView() {
    setContentView(R.layout.cw);
    initHandler();
  }

  @Override
  protected void initTitleBar() {
    super.initTitleBar();
    mTitleBarView.setOnClickListener(new BaseTitleBar.TitleBarClickListener() {
      @Override
      public void onLeftClick(View v) {
        PaySuccessActivity.this.goBackOrExit();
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
  }

  private void initHandler() {
    // Every message code other than 2005 is ignored.
    this.handler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
          case 2005:
            PaySuccessActivity.this.openBrowser();
            return;
          default:
            return;
        }
      }
    };
  }

  /**
   * Finishing after starting the log keeps this result page out of the back stack.
   */
  private void openBrowser() {
    Intent intent = new Intent();
    intent.setClass(this, BrowserFrgtActivity.class);
    intent.putExtra("url", ApiParams.buildControllerUrl("user", "payment") + ApiParams.buildAmpersandParam());
    startActivity(intent);
    finish();
  }

  @Override
  protected void onInitData() {
    this.webView = BookWebView.getInstance(this, this, this.handler).createWebView(this.webView);
    String url = successUrl + ApiParams.buildAmpersandParam();
    this.webView.loadUrl(url);
    // The event is posted on each onInitData run, before and regardless of whether the page
    // finishes loading.
    EventBus.getDefault().post(new BatchPurchaseEvent(20001));
  }

  /**
   * With web history it rewinds to the session's first page and stays open. Only without history
   * does it exit through setExitSwichLayout.
   */
  private void goBackOrExit() {
    if (this.webView.canGoBack()) {
      while (this.webView.canGoBack()) {
        this.webView.goBack();
      }
      return;
    }
    setExitSwichLayout();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    switch (keyCode) {
      case KeyEvent.KEYCODE_BACK:
        // With history, the key is consumed after rewinding. Without history, goBackOrExit exits
        // and the key is still passed on to the superclass.
        if (this.webView.canGoBack()) {
          goBackOrExit();
          return true;
        }
        goBackOrExit();
        break;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onLoad(WebView view, int newProgress) {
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
  public void onSetTitle(WebView view, String title) {
    // Any title, including null or one that looks like a URL, goes to the title bar. Only the
    // fixed not-found title is replaced with R.string.hy.
    if (title == null || !title.equals("找不到网页")) {
      mTitleBarView.setTitleBarName(title);
    } else {
      mTitleBarView.setTitleBarName(getResources().getString(R.string.hy));
    }
  }

  @Override
  public void onError(WebView view, int errorCode, String description, String failingUrl) {
    // A load error hides the web container behind the error layout until the retry view in onClick
    // restores it.
    this.mWebContainer.setVisibility(View.GONE);
    this.mErrorLayout.setVisibility(View.VISIBLE);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.agh:
        // Retry clears the old content and reloads the current url. Without a network it shows the
        // no-network toast and leaves the error layout visible.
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
  public void onRefresh() {
    if (this.webView != null) {
      this.webView.reload();
    }
  }
}
