/*
 * Hosts a two-tab pager of reading records, with recent browsing on tab 0 and the cloud shelf on
 * tab 1, plus a title-bar manage button and a bottom confirm panel. The starting tab comes from
 * the launching intent. The inner pager adapter records each page fragment in a position-keyed map
 * as the pager creates it. The manage button, the back key and the panel's confirm button all act
 * on the fragment for currentTab, so currentTab must match the page shown. While that fragment is
 * in edit mode, page changes are turned back, and the back key leaves edit mode before it leaves
 * the screen.
 */
package com.alretec.reader.record;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alretec.reader.activity.BaseActivity;
import com.alretec.reader.app.MainApplication;
import com.alretec.reader.record.fragment.BaseRecordFragment;
import com.alretec.reader.record.fragment.CloudShelfFragment;
import com.alretec.reader.record.fragment.RecentBrowseFragment;
import com.alretec.reader.util.AppConstants;
import com.alretec.reader.util.Logger;
import com.alretec.reader.util.ReaderUtils;
import com.alretec.reader.views.CustomViewPager;
import com.alretec.reader.views.PagerSlidingTabStrip;
import com.alretec.reader.wallet.view.MyWalletActivity;
import com.km.common.ui.titlebar.BaseTitleBar;
import com.winter.reader.R;

public class RecordActivity extends BaseActivity {
	/**
	 * Index of the tab that the manage, back and confirm actions target; it is set from the intent
	 * and changed in onPageSelected only when the switch is allowed.
	 */
	private int currentTab;
	private CustomViewPager viewPager;
	private PagerSlidingTabStrip tabStrip;
	protected RelativeLayout managePanel;
	protected LinearLayout bottomLayout;
	private TextView maskView, hintText;
	/**
	 * TabPagerAdapter fills this lazily, keyed by tab position. A tab's entry stays null
	 * until the pager creates that page, so every lookup checks for null.
	 */
	private SparseArray<BaseRecordFragment> fragments = new SparseArray<BaseRecordFragment>();

	@Override
	protected void onSetContentView() {
		Logger.logCaller();
		setContentView(R.layout.bk);
		readPosition();
		initViews();
		// Only a guide key that is already stored gets overwritten with false; when the key is
		// absent nothing is written.
		if (MainApplication.getSharePrefer().contains("KEY_RECORD_BOOK_GUIDE")) {
			MainApplication.getSharePrefer().edit().putBoolean("KEY_RECORD_BOOK_GUIDE", false).apply();
		}
	}

	private void readPosition() {
		Logger.logCaller();
		// A missing extra gives tab 0, the recent browsing tab.
		currentTab = getIntent().getIntExtra("position", 0);
	}

	@Override
	public void initTitleBar() {
		super.initTitleBar();
		Logger.logCaller();
		mTitleBarView.setTitleBarName(getString(R.string.im));
		// The right-hand text is the manage action, and tapping it toggles edit mode on the
		// current fragment.
		mTitleBarView.setRightText("管理");
		mTitleBarView.setOnClickListener(new BaseTitleBar.TitleBarClickListener() {

			@Override
			public void onRightClick(View view) {
				onManageClick();
			}

			@Override
			public void onLeftClick(View view) {
				handleBack();
			}
		});
	}

	@Override
	protected void onInitView() {
		Logger.logCaller();
		viewPager = (CustomViewPager) findViewById(R.id.kg);
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.kf);
	}

	@Override
	protected void onInitData() {
		Logger.logCaller();
		viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
		viewPager.addOnPageChangeListener(new PageChangeListener());
		tabStrip.setTextColorResource(R.color.b_);
		tabStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.i5));
		tabStrip.setDividerColorResource(android.R.color.transparent);
		tabStrip.setUnderlineHeight(0);
		tabStrip.setIndicatorHeight(4);
		tabStrip.setDividerWidth(2);
		tabStrip.setIndicatorColorResource(R.color.h);
		tabStrip.setSelectedTextColorResource(R.color.h);
		tabStrip.setViewPager(viewPager);
		// The sliding pane is closed for any tab but the first, the same rule onPageSelected
		// applies on later switches.
		setCloseSlidingPane(currentTab == 0 ? false : true);
		viewPager.setCurrentItem(currentTab);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key goes through handleBack. handleBack always returns true, so the back
		// key event is reported as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return handleBack();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void onManageClick() {
		// The fragment is null if the pager has not created that page yet; then only the analytics
		// event is sent.
		BaseRecordFragment fragment = fragments.get(currentTab);
		if (currentTab == 0)
			ReaderUtils.onEvent(this, "left_readhistory_rencentmgmt");
		else if (currentTab == 1)
			ReaderUtils.onEvent(this, "left_readhistory_cloudmgmt");
		if (fragment != null) {
			fragment.toggleEditMode();
		}
	}

	private void initViews() {
		Logger.logCaller();
		managePanel = (RelativeLayout) findViewById(R.id.am2);
		bottomLayout = (LinearLayout) findViewById(R.id.a2w);
		maskView = (TextView) findViewById(R.id.am3);
		hintText = (TextView) findViewById(R.id.am0);
		Button okButton = (Button) findViewById(R.id.am1);
		Button cancelButton = (Button) findViewById(R.id.cancel_btn);
		// While bottomLayout exists, the mask consumes every touch, so touches never reach the
		// views beneath it; only a release whose y lies above bottomLayout's top closes the panel.
		View.OnTouchListener touchListener = new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (bottomLayout == null) {
					return false;
				}
				int top = bottomLayout.getTop();
				final int touchY = (int) event.getY();
				// a tap above the bottom layout closes the panel
				if (event.getAction() == MotionEvent.ACTION_UP && touchY < top) {
					hideManagePanel();
				}
				return true;
			}
		};
		maskView.setOnTouchListener(touchListener);
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Confirm hands the action to the current fragment when it exists, and closes the
				// panel either way.
				BaseRecordFragment fragment = fragments.get(currentTab);
				if (fragment != null) {
					fragment.onConfirm();
				}
				hideManagePanel();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideManagePanel();
			}
		});
	}

	/**
	 * Fades in the mask and slides in the bottom layout, keeping their end states through
	 * fillAfter, then shows the panel at once rather than after the animations.
	 */
	public void showManagePanel() {
		Animation fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.aq);
		if (maskView != null) {
			maskView.clearAnimation();
			fadeAnimation.setFillAfter(true);
			maskView.startAnimation(fadeAnimation);
		}
		if (bottomLayout != null) {
			Animation translateAnimation = AnimationUtils.loadAnimation(this, R.anim.n);
			bottomLayout.clearAnimation();
			translateAnimation.setFillAfter(true);
			bottomLayout.startAnimation(translateAnimation);
		}
		if (managePanel != null)
			managePanel.setVisibility(View.VISIBLE);
	}

	public void hideManagePanel() {
		// The exit animations run without fillAfter, so the views drop back to their untransformed
		// state when the animations end.
		Animation fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.ap);
		if (maskView != null) {
			maskView.clearAnimation();
			fadeAnimation.setFillAfter(false);
			maskView.startAnimation(fadeAnimation);
		}
		if (bottomLayout != null) {
			Animation translateAnimation = AnimationUtils.loadAnimation(this, R.anim.m);
			bottomLayout.clearAnimation();
			translateAnimation.setFillAfter(false);
			bottomLayout.startAnimation(translateAnimation);
		}
		// The panel is set GONE only after AppConstants.HANDLER_DELAY_MS, so the exit animations
		// play on a visible panel; the visibility check skips the step if the panel is already
		// hidden.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (managePanel != null && managePanel.getVisibility() == View.VISIBLE) {
					managePanel.setVisibility(View.GONE);
				}
			}
		}, AppConstants.HANDLER_DELAY_MS);
	}

	/**
	 * Null or empty text leaves the current hint unchanged.
	 */
	public void setHintText(String text) {
		if (!TextUtils.isEmpty(text) && hintText != null)
			hintText.setText(text);
	}

	public boolean isManagePanelShown() {
		return managePanel != null && managePanel.getVisibility() == View.VISIBLE;
	}

	public CustomViewPager getViewPager() {
		return viewPager;
	}

	public PagerSlidingTabStrip getTabStrip() {
		return tabStrip;
	}

	private boolean handleBack() {
		// Back steps down one level per press: it first closes the manage panel, then leaves edit
		// mode, and only outside edit mode calls setExitSwichLayout.
		BaseRecordFragment fragment = fragments.get(currentTab);
		if (fragment != null && fragment.isEditMode()) {
			if (isManagePanelShown()) {
				hideManagePanel();
			} else {
				fragment.toggleEditMode();
			}
		} else {
			setExitSwichLayout();
		}
		return true;
	}

	/**
	 * Two fixed pages whose titles are read from resources once, when the adapter is built.
	 */
	private class TabPagerAdapter extends FragmentPagerAdapter {
		private String titles[] = new String[] { getResources().getString(R.string.ir), getResources().getString(R.string.d8) };

		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		/**
		 * FragmentPagerAdapter can return a fragment it finds already attached to the
		 * FragmentManager, for example after the activity is recreated, without calling getItem.
		 * Recording the returned instance here keeps fragments pointing at the fragment actually
		 * shown.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object item = super.instantiateItem(container, position);
			if (item instanceof BaseRecordFragment) {
				fragments.put(position, (BaseRecordFragment) item);
			}
			return item;
		}

		@Override
		public Fragment getItem(int position) {
			// Reuses a fragment already stored for the position, otherwise builds one: 0 is recent
			// browsing, 1 is the cloud shelf, and any other index falls back to recent browsing.
			BaseRecordFragment fragment = fragments.get(position);
			Logger.debug(fragment);
			if (fragment == null) {
				switch (position) {
					case 0:
						fragment = new RecentBrowseFragment();
						break;
					case 1:
						fragment = new CloudShelfFragment();
						break;
					default:
						fragment = new RecentBrowseFragment();
						break;
				}
				fragments.put(position, fragment);
			}
			return fragment;
		}
	}

	protected class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// The pane state is set for the new page first, and it is put back below if the switch
			// is refused.
			setCloseSlidingPane(position != 0);
			// Example: on tab 0 with its fragment in edit mode, a swipe to tab 1 first closes the
			// pane, then reopens it and jumps back to tab 0; currentTab stays 0 and no tab event
			// is sent.
			BaseRecordFragment fragment = fragments.get(currentTab);
			// while the current tab is in edit mode, switching tabs is reverted
			if (fragment != null && fragment.isEditMode()) {
				setCloseSlidingPane(currentTab == 0 ? false : true);
				viewPager.setCurrentItem(currentTab);
			} else {
				currentTab = position;
				if (position == 0)
					ReaderUtils.onEvent(RecordActivity.this, "left_readhistory_recenttab");
				else if (position == 1)
					ReaderUtils.onEvent(RecordActivity.this, "left_readhistory_cloudtab");
			}
		}
	}

	/**
	 * Result code 101 carries an intent naming MyWalletActivity for the caller. After
	 * setExitSwichLayout, code 1011 is broadcast under the key what to the main activity's
	 * receiver once AppConstants.HANDLER_DELAY_MS has passed.
	 */
	public void openCashAccount() {
		ReaderUtils.onEvent(this, "left_cashaccount");
		setResult(101, new Intent(this, MyWalletActivity.class));
		setExitSwichLayout();
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				Intent intent = new Intent("com.alretec.reader.MainActivity.RECEIVER");
				intent.putExtra("what", 1011);
				sendBroadcast(intent);
			}
		}, AppConstants.HANDLER_DELAY_MS);
	}

	/**
	 * True while currentTab is 0, the recent browsing tab.
	 */
	public boolean isFirstTab() {
		return currentTab == 0;
	}

}
