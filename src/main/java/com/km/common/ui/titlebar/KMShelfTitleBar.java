/*
 * A bookshelf title bar that inflates layout m1 into itself. It shows a user avatar on the left
 * and search and more buttons on the right, plus a right-hand text that takes their place in edit
 * mode. Clicks go to the BaseTitleBar notify methods; the search button and the right text both
 * call notifyRightClick, so the listener can tell them apart only by the view passed in. When
 * attached, the bar resizes itself to the status-bar height plus 48dp.
 */
package com.km.common.ui.titlebar;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.km.common.statusbar.StatusBarUtil;
import com.km.common.ui.useravatar.KMUserOwnAvatar;
import com.km.common.util.DensityUtil;
import com.winter.reader.R;

public class KMShelfTitleBar extends BaseTitleBar {
  @BindView(R.id.yj)
  View mStatusBar;
  @BindView(R.id.am4)
  KMUserOwnAvatar mUserAvatar;
  @BindView(R.id.ame)
  ImageButton mRightSearch;
  @BindView(R.id.amd)
  ImageButton mRightMore;
  @BindView(R.id.am9)
  TextView mRightText;

  public KMShelfTitleBar(Context context) {
    super(context);
  }

  public KMShelfTitleBar(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public KMShelfTitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public void initView(Context context) {
    View v = LayoutInflater.from(context).inflate(R.layout.m1, this);
    ButterKnife.bind(v, this);
  }

  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Layout params exist once the view is in a parent, which is why the height is set on attach.
    // Example: with a 72px status bar at density 3, the height becomes 72 + 144 = 216px.
    int statusBarHeight = StatusBarUtil.applyStatusBarPadding((Activity) getContext(), mStatusBar);
    ViewGroup.LayoutParams params = getLayoutParams();
    params.height = statusBarHeight + DensityUtil.dpToPx(getContext(), 48.0F);
    setLayoutParams(params);
  }

  @Override
  public void setTitleBarName(String centerNameText) {
  }

  @Override
  public void setIsRemind(boolean hasNewMsg) {
    // The new-message flag is shown on the avatar, not on the bar itself.
    mUserAvatar.setIsRemind(hasNewMsg);
  }

  @OnClick({R.id.am4})
  public void onLeftButtonClick(View v) {
    notifyLeftClick(v);
  }

  /**
   * Shares notifyRightClick with onRightText below.
   */
  @OnClick({R.id.ame})
  public void onRightSearchButtonClick(View v) {
    notifyRightClick(v);
  }

  @OnClick({R.id.amd})
  public void onRightMoreButtonClick(View v) {
    notifyMoreClick(v);
  }

  @OnClick({R.id.am9})
  public void onRightText(View v){
    notifyRightClick(v);
  }

  /**
   * Edit mode hides the avatar and both buttons and shows only the right text; showNormalMode
   * reverses each visibility.
   */
  public void showEditMode() {
    mUserAvatar.setVisibility(GONE);
    mRightSearch.setVisibility(GONE);
    mRightMore.setVisibility(GONE);
    mRightText.setVisibility(VISIBLE);
  }

  public void showNormalMode() {
    mUserAvatar.setVisibility(VISIBLE);
    mRightSearch.setVisibility(VISIBLE);
    mRightMore.setVisibility(VISIBLE);
    mRightText.setVisibility(GONE);
  }
}
