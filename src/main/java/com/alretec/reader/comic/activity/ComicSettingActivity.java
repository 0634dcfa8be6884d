/*
 * Shows and saves the comic reading settings for one comic: page-turn mode, screen-close time and
 * automatic purchase of the next chapter. onCreate binds the views through ButterKnife, and then
 * loadSettings reads the stored values into readMode, leftRightEnabled, autoBuyNext and book,
 * which the click handlers later read and change. The turn-mode row and the screen-close row each
 * open a bottom popup. A choice made in either popup goes through refreshTurnModeUi or
 * applyScreenCloseTime, which update the selected buttons and save the value at once, and then the
 * popup slides out. The auto-buy switch writes through to the book record, and leaving by the
 * title bar or the Back key sets result code 1001.
 */
package com.alretec.reader.comic.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.alretec.reader.activity.BaseActivity3;
import com.alretec.reader.comic.config.ComicReadConfig;
import com.alretec.reader.comic.config.ComicReadSettings;
import com.alretec.reader.entities.BaseBook;
import com.alretec.reader.util.ToastUtil;
import com.alretec.reader.util.AppInitializer;
import com.alretec.reader.util.ReaderUtils;
import com.alretec.reader.util.AppConstants;
import com.alretec.reader.models.BookInfoMod;
import com.alretec.reader.views.SwitchButton;
import com.km.common.ui.titlebar.BaseTitleBar;
import com.km.common.ui.titlebar.KMReaderTitleBar;
import com.winter.reader.R;

/**
 * 漫画阅读设置页面
 */
public class ComicSettingActivity extends BaseActivity3 {
    /**
     * Intent extra holding the comic id as a string; loadSettings parses it with Integer.parseInt,
     * so a missing or non-numeric value leaves book null and auto-buy off.
     */
    public static final String COMIC_ID_KEY = "comic_id";
    /* 标题栏控件 */
    @BindView(R.id.dq)
    KMReaderTitleBar titleBar;
    /* 设置项 */
    @BindView(R.id.hh)
    RelativeLayout turnModeRy;
    @BindView(R.id.gi)
    RelativeLayout screenCloseRy;
    @BindView(R.id.gj)
    TextView screenCloseTime;
    @BindView(R.id.gr)
    RelativeLayout autoBuyNextRy;
    @BindView(R.id.hi)
    TextView turnModeShowTv;
    /* 翻页模式弹出框 */
    @BindView(R.id.hj)
    RelativeLayout comicSettingTurnModePopRy;
    @BindView(R.id.wh)
    TextView placeHolderTurnmodeTv;
    @BindView(R.id.wi)
    LinearLayout turnModeBottomLy;
    @BindView(R.id.wk)
    Button turnModeLeftRigthBtn;
    @BindView(R.id.wm)
    Button turnModeUpDownBtn;
    /* 屏幕锁屏时间弹出框 */
    @BindView(R.id.hk)
    RelativeLayout comicSettingSysTimePopRy;
    @BindView(R.id.w9)
    TextView placeHolderSysTimeTv;
    @BindView(R.id.uo)
    LinearLayout sysTimeBotmLy;
    @BindView(R.id.wc)
    Button closeTimeFifteenMin;
    @BindView(R.id.wg)
    Button closeTimeSysMin;
    @BindView(R.id.we)
    Button closeTimeThirtyMin;
    @BindView(R.id.wa)
    Button closeTimeFiveMin;
    /* 自动购买开关 */
    @BindView(R.id.gs)
    SwitchButton autoBuyNextBtn;
    // =====================================
    private BaseBook book;
    /**
     * Stays false unless the stored book holds "1", and each auto-buy click flips it.
     */
    private boolean autoBuyNext = false;
    /**
     * The turn mode currently shown; every refreshTurnModeUi call writes it back to settings.
     */
    private ComicReadConfig.TurnMode readMode;
    /**
     * Read once in loadSettings; when it is false, refreshTurnModeUi in page mode neither relabels
     * the row nor selects the left-right button.
     */
    private boolean leftRightEnabled;

    /**
     * ButterKnife.bind must run after setContentView so the views exist, and before initTitleBar
     * and loadSettings, which dereference the bound fields.
     */
    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.as);
        AppInitializer.setFullScreen(this, false);
        ButterKnife.bind(this);
        initTitleBar();
        loadSettings();
    }

    /**
     * The left title-bar button closes the page with result code 1001, the same code the Back key
     * sets; the right button does nothing.
     */
    @Override
    public void initTitleBar () {
        if (titleBar != null) {
            titleBar.setTitleBarName("设置");
            titleBar.setOnClickListener(new BaseTitleBar.TitleBarClickListener() {
                @Override
                public void onLeftClick (View view) {
                    ComicSettingActivity.this.setResult(1001);
                    ComicSettingActivity.this.finish();
                }

                @Override
                public void onRightClick (View view) {

                }
            });
        }
    }
    // ================================================================

    /**
     * 加载配置项
     */
    private void loadSettings () {
        // A missing extra yields null here, which parseInt below rejects with
        // NumberFormatException; the catch keeps the page open with default values.
        String bookId = getIntent().getStringExtra(COMIC_ID_KEY);
        readMode = ComicReadSettings.getTurnMode(getApplicationContext());
        if (ComicReadConfig.TurnMode.SCROLL_MODE == readMode) {
            turnModeShowTv.setText("上下翻页");
        } else {
            turnModeShowTv.setText("左右翻页");
        }
        // Must be read before refreshTurnModeUi, which uses it to decide whether page mode marks
        // the left-right button.
        leftRightEnabled = ComicReadSettings.isLeftRightEnabled(getApplicationContext());
        int time = ComicReadSettings.getScreenCloseTime(getApplicationContext());
        // Refreshing also saves readMode, so opening the page writes the stored mode back
        // unchanged.
        refreshTurnModeUi();
        // Reapplies and resaves the stored close time; an unknown code selects no button but is
        // still saved and applied.
        applyScreenCloseTime(time);
        int comicId;
        try {
            comicId = Integer.parseInt(bookId);
            // Looks up the stored book record with the same "4" argument that saveAutoBuyNext
            // passes when writing back.
            book = BookInfoMod.getInstance().getBookInfo(comicId, "4");
            if (book != null) {
                // Only the exact string "1" turns auto-buy on; null or any other value keeps it
                // false.
                if ("1".equals(book.getIsAutoBuyNext())) {
                    autoBuyNext = true;
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Runs even when parsing failed, so the switch always matches autoBuyNext, which is false
        // by default.
        autoBuyNextBtn.setChecked(autoBuyNext);
    }

    /**
     * 刷新翻页模式UI
     */
    private void refreshTurnModeUi () {
        // 假如当前的阅读模式是上下翻页
        if (ComicReadConfig.TurnMode.SCROLL_MODE == readMode) {
            // 设置上下翻页字样
            turnModeShowTv.setText("上下翻页");
            // Scroll mode selects only the up-down button; every other mode value takes the else
            // branch.
            turnModeUpDownBtn.setSelected(true);
            turnModeLeftRigthBtn.setSelected(false);
        } else {
            // When left-right is not enabled, this branch only clears the up-down button, and the
            // label keeps whatever text it already had.
            if (leftRightEnabled) {
                turnModeShowTv.setText("左右翻页");
                turnModeLeftRigthBtn.setSelected(true);
            }
            turnModeUpDownBtn.setSelected(false);
        }
        // 保存阅读模式
        ComicReadSettings.saveTurnMode(getApplicationContext(), readMode);
    }

    /**
     * 应用新时间，保存
     * @param time 用户选择的锁屏时间选项
     */
    private void applyScreenCloseTime (int time) {
        // Codes 1, 3, 5 and 7 each select exactly one of the four close-time buttons and set a
        // matching label; for example, 3 selects closeTimeFifteenMin and shows R.string.cn.
        if (1 == time) {
            closeTimeFiveMin.setSelected(true);
            closeTimeFifteenMin.setSelected(false);
            closeTimeThirtyMin.setSelected(false);
            closeTimeSysMin.setSelected(false);
            screenCloseTime.setText(R.string.co);
        } else if (3 == time) {
            closeTimeFiveMin.setSelected(false);
            closeTimeFifteenMin.setSelected(true);
            closeTimeThirtyMin.setSelected(false);
            closeTimeSysMin.setSelected(false);
            screenCloseTime.setText(R.string.cn);
        } else if (5 == time) {
            closeTimeFiveMin.setSelected(false);
            closeTimeFifteenMin.setSelected(false);
            closeTimeThirtyMin.setSelected(true);
            closeTimeSysMin.setSelected(false);
            screenCloseTime.setText(R.string.cq);
        } else if (7 == time) {
            closeTimeFiveMin.setSelected(false);
            closeTimeFifteenMin.setSelected(false);
            closeTimeThirtyMin.setSelected(false);
            closeTimeSysMin.setSelected(true);
            screenCloseTime.setText(R.string.cp);
        }
        // 最后应用时间以及保存时间
        ComicReadSettings.saveScreenCloseTime(getApplicationContext(), time);
        // The time is saved first and then passed to ReaderUtils, so it takes effect now and
        // loadSettings reads it back next time.
        ReaderUtils.setScreenCloseTime(time);
    }

    // ================================================
    // 监听按钮事件
    // ================================================

    /**
      * 翻页模式点击事件监听
      * @param view 控件
     */
    @OnClick(R.id.hh)
    public void onClickTurnMode (View view) {
        showTurnModePopup();
    }

    /**
     * Returns early if any popup view is missing. Otherwise it makes the bottom panel visible
     * before animating so that the slide-in can be seen, starts the in-animations on the
     * placeholder and the panel, and reveals the container.
     */
    private void showTurnModePopup () {
        if (null == comicSettingTurnModePopRy || null == placeHolderTurnmodeTv || null == turnModeBottomLy) {
            return;
        }
        if (View.VISIBLE != turnModeBottomLy.getVisibility()) {
            turnModeBottomLy.setVisibility(View.VISIBLE);
        }
        Animation inAnim = AnimationUtils.loadAnimation(this, R.anim.aq);
        placeHolderTurnmodeTv.startAnimation(inAnim);
        Animation inAnim2 = AnimationUtils.loadAnimation(this, R.anim.n);
        turnModeBottomLy.startAnimation(inAnim2);
        comicSettingTurnModePopRy.setVisibility(View.VISIBLE);
    }

    /**
     * Starts the out-animations but hides the container only after AppConstants.HANDLER_DELAY_MS,
     * so the animations can play first; the null checks in the Runnable cover fields nulled by
     * unbind in the meantime.
     */
    private void hideTurnModePopup () {
        if (null != turnModeBottomLy && null != placeHolderTurnmodeTv) {
            Animation outAnim = AnimationUtils.loadAnimation(this, R.anim.ap);
            placeHolderTurnmodeTv.startAnimation(outAnim);
            Animation outAnim2 = AnimationUtils.loadAnimation(this, R.anim.m);
            turnModeBottomLy.startAnimation(outAnim2);
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run () {
                if (null != comicSettingTurnModePopRy) {
                    if (View.VISIBLE == comicSettingTurnModePopRy.getVisibility()) {
                        comicSettingTurnModePopRy.setVisibility(View.GONE);
                    }
                }
            }
        }, AppConstants.HANDLER_DELAY_MS);
    }

    /**
     * 锁屏时间的点击事件监听
     * @param view view
     */
    @OnClick(R.id.gi)
    public void onClickScreenClose (View view) {
        showSysTimePopup();
    }

    /**
     * Same show sequence as the turn-mode popup, applied to the screen-close-time views.
     */
    private void showSysTimePopup () {
        if (null == comicSettingSysTimePopRy || null == placeHolderSysTimeTv || null == sysTimeBotmLy) {
            return;
        }
        if (View.VISIBLE != sysTimeBotmLy.getVisibility()) {
            sysTimeBotmLy.setVisibility(View.VISIBLE);
        }
        Animation inAnim = AnimationUtils.loadAnimation(this, R.anim.aq);
        placeHolderSysTimeTv.startAnimation(inAnim);
        Animation inAnim2 = AnimationUtils.loadAnimation(this, R.anim.n);
        sysTimeBotmLy.startAnimation(inAnim2);
        comicSettingSysTimePopRy.setVisibility(View.VISIBLE);
    }

    /**
     * Same delayed hide as hideTurnModePopup, applied to the screen-close-time container.
     */
    private void hideSysTimePopup () {
        if (null != sysTimeBotmLy && null != placeHolderSysTimeTv) {
            Animation outAnim = AnimationUtils.loadAnimation(this, R.anim.ap);
            placeHolderSysTimeTv.startAnimation(outAnim);
            Animation outAnim2 = AnimationUtils.loadAnimation(this, R.anim.m);
            sysTimeBotmLy.startAnimation(outAnim2);
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run () {
                if (null != comicSettingSysTimePopRy) {
                    if (View.VISIBLE == comicSettingSysTimePopRy.getVisibility()) {
                        comicSettingSysTimePopRy.setVisibility(View.GONE);
                    }
                }
            }
        }, AppConstants.HANDLER_DELAY_MS);
    }

    /**
     * 自动购买开关监听
     * @param view view
     */
    @OnClick({R.id.gr, R.id.gs})
    public void onClickAutoBuyNext (View view) {
        // Logs an analytics event, then flips the flag, persists it and syncs the switch; both the
        // row and the switch call this method.
        ReaderUtils.onEvent(this, "cartoonread_automaticpurchase");
        autoBuyNext = (!autoBuyNext);
        saveAutoBuyNext(autoBuyNext);
        autoBuyNextBtn.setChecked(autoBuyNext);
    }

    private void saveAutoBuyNext (boolean autoBuy) {
        // Without a loaded book, the toggle changes only the flag and the switch, and nothing is
        // stored.
        if (null == book) {
            return;
        }
        if (autoBuy) {
            book.setIsAutoBuyNext("1");
        } else {
            book.setIsAutoBuyNext("0");
        }
        // Writes the string just set on book, "1" or "0", for this book's id.
        BookInfoMod.getInstance().updateBookAutoBuyStatus(book.getId(), "4", book.getIsAutoBuyNext());
    }

    /**
     * 翻页模式屏蔽触摸事件
     * @param view view
     * @param event event
     * @return true or false
     */
    @OnTouch(R.id.wh)
    public boolean onTouchPlaceholderTurnModePopup (View view, MotionEvent event) {
        // With no panel, the method returns false so the touch passes on; otherwise it consumes
        // every event, so touches on the placeholder never reach views behind the popup.
        if (turnModeBottomLy == null) {
            return false;
        }
        int touchY = (int) event.getY();
        int topY = turnModeBottomLy.getTop();
        // Only a finger lift above the panel's top closes the popup; with a panel top of 800, a
        // lift at y 120 hides it, while a lift at y 900 is swallowed with no effect.
        if (MotionEvent.ACTION_UP == event.getAction() && touchY < topY) { // 满足点击外部则隐藏弹窗
            hideTurnModePopup();
        }
        return true;
    }

    /**
     * 锁屏时间弹窗屏蔽触摸事件
     * @param view view
     * @param event event
     * @return true or false
     */
    @OnTouch(R.id.w9)
    public boolean onTouchPlaceholderSysTimePopup (View view, MotionEvent event) {
        // Same rule as the turn-mode placeholder, measured against the close-time panel.
        if (sysTimeBotmLy == null) {
            return false;
        }
        int touchY = (int) event.getY();
        int topY = sysTimeBotmLy.getTop();
        if (MotionEvent.ACTION_UP == event.getAction() && touchY < topY) { // 满足点击外部则隐藏弹窗
            hideSysTimePopup();
        }
        return true;
    }

    /**
     * 左右翻页模式选中监听
     * @param view view
     */
    @OnClick(R.id.wj)
    public void onClickTurnModeLeftRight (View view) {
        ReaderUtils.onEvent(this, "cartoonread_leftrightpage");
        // When left-right mode is refused, a toast is shown and the mode, the buttons and the open
        // popup all stay as they are.
        boolean ret = ComicReadSettings.canUseLeftRightMode(getApplicationContext());
        if (!ret) {
            ToastUtil.show("横屏模式下只支持上下翻页");
            return;
        }

        // Refreshing before hiding saves the new mode and switches the buttons while the popup
        // slides out.
        readMode = ComicReadConfig.TurnMode.PAGE_MODE;
        refreshTurnModeUi();
        hideTurnModePopup();
    }

    /**
     * 上下翻页模式选中监听
     * @param view view
     */
    @OnClick(R.id.wl)
    public void onClickTurnModeUpDown (View view) {
        ReaderUtils.onEvent(this, "cartoonread_updownpage");
        // Up-down mode has no permission check, unlike left-right mode.
        readMode = ComicReadConfig.TurnMode.SCROLL_MODE;
        refreshTurnModeUi();
        hideTurnModePopup();
    }

    /**
     * 5分钟时间监听
     * @param view view
     */
    @OnClick(R.id.w_)
    public void onClickSysTimeFiveMin (View view) {
        // Each close-time choice passes its option code, which is saved and applied at once before
        // the popup closes.
        applyScreenCloseTime(1);
        hideSysTimePopup();
    }

    /**
     * 15分钟时间监听
     * @param view view
     */
    @OnClick(R.id.wb)
    public void onClickSysTimeFifteenMin (View view) {
        // Option code 3 selects closeTimeFifteenMin.
        applyScreenCloseTime(3);
        hideSysTimePopup();
    }

    /**
     * 30分钟时间监听
     * @param view view
     */
    @OnClick(R.id.wd)
    public void onClickSysTimeThirtyMin (View view) {
        // Option code 5 selects closeTimeThirtyMin.
        applyScreenCloseTime(5);
        hideSysTimePopup();
    }

    /**
     * 跟随系统时间监听
     * @param view view
     */
    @OnClick(R.id.wf)
    public void onClickSysTimeSysMin (View view) {
        // Option code 7 selects closeTimeSysMin.
        applyScreenCloseTime(7);
        hideSysTimePopup();
    }

    @Override
    public boolean onKeyDown (int keyCode, KeyEvent event) {
        // Back sets result code 1001 and finishes, like the title bar's left button; this event
        // and every other key still go on to super.onKeyDown.
        switch (keyCode) {

            case KeyEvent.KEYCODE_BACK:

                setResult(1001);

                finish();

                break;

            default:

                break;
        }

        return super.onKeyDown(keyCode, event);
    }
}
