/*
 * A WebView that, when built, inflates a FrameLayout wrapper from a layout resource and adds
 * itself to it, so callers place the wrapper from getWebViewLayout2 rather than this view. It also
 * adds a hidden horizontal progress bar, 1dp high, as its own child, and onScrollChanged keeps
 * that bar at the top of the visible area. Any download the page starts is handed to another app
 * as a view intent. Callers apply the web settings by calling configureSettings, which picks the
 * cache mode from the network state at that moment. destroy detaches the view from the wrapper and
 * drops its children before the WebView itself is released.
 */
package com.alretec.reader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.km.common.util.DensityUtil;
import com.winter.reader.R;

public class ReaderWebView extends WebView{

	/**
	 * Wrapper inflated in initView; this view is added to it as a child, and destroy removes it
	 * again.
	 */
	private FrameLayout webViewLayout;
	/**
	 * Constructor context; initView casts it to Activity, so constructing this view with a
	 * non-Activity context throws ClassCastException.
	 */
	private Context context;
	/**
	 * Child of the WebView itself, not of the wrapper, so it scrolls with the content unless it is
	 * moved.
	 */
	private ProgressBar progressBar;
	
	@Override
	public void loadUrl(String url) {
		super.loadUrl(url);
	}
	public FrameLayout getWebViewLayout2() {
		return webViewLayout;
	}
	
	private static final FrameLayout.LayoutParams FULL_SCREEN_PARAMS = new FrameLayout.LayoutParams(
			LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	
	private static final ViewGroup.LayoutParams FULL_SCREEN_LAYOUT_PARAMS = new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	
	/**
	 * Shared setup run by every constructor, after the WebView superclass is built.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initView(Context context) {
		this.context = context;
		// Inflated with a null parent; the wrapper gets no layout params from a root until a
		// caller attaches it.
		webViewLayout = (FrameLayout) LayoutInflater.from((Activity) this.context).inflate(R.layout.bw, null);
		requestFocus();
		// A URL the page tries to download is not fetched here; it is opened as an ACTION_VIEW
		// intent, and if no installed app handles it the exception is caught and nothing happens.
		this.setDownloadListener(new DownloadListener() {
			
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype, long contentLength) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				try {
					// The stored context is an Activity (see initView), so the intent can be
					// started without a new-task flag.
					ReaderWebView.this.context.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// No installed app can view this link; ignore the download.
				}
			}
		});
		progressBar = new ProgressBar(context, null,android.R.attr.progressBarStyleHorizontal);
		// WebView extends AbsoluteLayout, so the bar is placed by AbsoluteLayout params: parent
		// width, 1dp converted to pixels for height, at x 0 and y 0.
		AbsoluteLayout.LayoutParams lp2 = new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(context, 1.0F), 0, 0);
		progressBar.setLayoutParams(lp2);
		Drawable drawable = context.getResources().getDrawable(R.drawable.gy);
		progressBar.setProgressDrawable(drawable);
		// Starts hidden at zero progress; callers show and update it through
		// getmWebViewprogressbar.
		progressBar.setVisibility(View.GONE);
		progressBar.setProgress(0);
		this.addView(progressBar);
		// Done last, once the bar is attached, so the wrapper receives a fully set-up view.
		webViewLayout.addView(this);
	}
	
	public ReaderWebView(Context context) {
		super(context);
		initView(context);
	}
	public ReaderWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public ReaderWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}
	
	/**
	 * Must be called by the owner; nothing in the constructors applies these settings.
	 */
	public void configureSettings() {
		WebSettings webSettings = getSettings();
		webSettings.setBuiltInZoomControls(true);
		webSettings
				.setLayoutAlgorithm(LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setGeolocationEnabled(true);
		// Geolocation data goes in a private "database" directory of the application.
		webSettings.setGeolocationDatabasePath(context.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());
		// enable Web Storage: localStorage, sessionStorage
		webSettings.setDomStorageEnabled(true);
		// 1024*1024*8 = 8,388,608 bytes, an 8 MB app cache limit.
		webSettings.setAppCacheMaxSize(1024*1024*8);
		webSettings.setAppCachePath(context.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath());
		webSettings.setAllowFileAccess(true);
		webSettings.setAppCacheEnabled(true);
		// Images load automatically only on KitKat (API 19) and above; on older versions they are
		// not loaded automatically.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			webSettings.setLoadsImagesAutomatically(true);
		} else {
			webSettings.setLoadsImagesAutomatically(false);
		}

		// Checked once per call: offline uses the cache first, online bypasses the cache entirely;
		// a later change in connectivity has no effect until this method runs again.
		if (!isNetworkAvailable(context)) {
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); // load from the cache
		} else {
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		}
	}
	
	public boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives null from the ConnectivityManager, which counts as unavailable.
		return info != null ? info.isAvailable() : false;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// 进度条跟随滚动位置，保持在可见区域顶部
		AbsoluteLayout.LayoutParams lp2 = (LayoutParams) progressBar.getLayoutParams();
		// Moves the bar to the scroll offset so it stays at the top-left of the visible area; for
		// example, scrolling down to t = 600 puts the bar at y = 600.
		lp2.x = l;
		lp2.y = t;
		progressBar.setLayoutParams(lp2);
		super.onScrollChanged(l, t, oldl, oldt);
	}
	@Override
	public void destroy() {
		// Detach from the wrapper first, then drop the progress bar, and only then release the
		// WebView.
		webViewLayout.removeView(this);
		this.removeAllViews();
		super.destroy();
	};
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Requests a redraw on every measure pass before measuring.
		invalidate();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	public ProgressBar getmWebViewprogressbar() {
		return progressBar;
	}
}
