/*
 * A slide-in panel for the comic reader that switches eye protection, switches between system and
 * manual screen brightness, and sets manual brightness with a seek bar or two step buttons.
 * Construction inflates the layout, wires the listeners and restores the saved mode and seek
 * position. Each manual change goes through DensityUtil.setBrightness with the activity passed to
 * setActivity and stores the applied value under COMIC_BRIGHT_VALUE. The is_sys_night_brightness
 * preference records which mode is active and drives the brightness icon and text color. show and
 * hide animate the panel in and out and keep the public visible flag in step.
 */
package com.alretec.reader.comic.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alretec.reader.app.MainApplication;
import com.alretec.reader.comic.config.ComicReadSettings;
import com.alretec.reader.util.DensityUtil;
import com.alretec.reader.util.ReaderUtils;
import com.alretec.reader.util.PopupHelper;
import com.alretec.reader.views.EyeProtectManager;
import com.alretec.reader.views.popup.popupwindondialog.PopupDialog;
import com.winter.reader.R;

public class ComicBrightnessPanel extends FrameLayout implements View.OnClickListener, View.OnLongClickListener, SeekBar.OnSeekBarChangeListener {
    private LinearLayout eyeProtectLayout;
    private ImageView eyeProtectIcon;
    private TextView eyeProtectText;
    private LinearLayout brightnessLayout;
    private ImageView brightnessIcon;
    private TextView brightnessText;
    private ImageButton brightnessDecreaseButton;
    private SeekBar brightnessSeekBar;
    private ImageButton brightnessIncreaseButton;
    public boolean visible = false;
    private Activity activity;
    private Context context;
    private SharedPreferences prefs;
    /**
     * Scratch holder for the brightness being applied; the step methods first load it with the
     * seek progress, then shift it by 5 into the applied range.
     */
    private int brightnessValue;
    private final Handler hideHandler = new Handler();
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };

    /**
     * Both shorter constructors chain here, so every instance reads the shared preferences and
     * builds its views at construction time.
     */
    public ComicBrightnessPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        prefs = MainApplication.getSharePrefer();
        init();
    }

    public ComicBrightnessPanel(Context context) {
        this(context, null);
    }

    public ComicBrightnessPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    private void init() {
        // Order matters: bindViews fills the view fields that the listener, brightness and
        // eye-protect steps all dereference.
        bindViews();
        setListeners();
        initBrightness();
        refreshEyeProtectState();
    }


    private void bindViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.du, this);
        this.eyeProtectLayout = (LinearLayout) findViewById(R.id.rt);
        this.eyeProtectIcon = (ImageView) findViewById(R.id.ru);
        this.eyeProtectText = (TextView) findViewById(R.id.rv);

        this.brightnessLayout = (LinearLayout) findViewById(R.id.rw);
        this.brightnessIcon = (ImageView) findViewById(R.id.rx);
        this.brightnessText = (TextView) findViewById(R.id.ry);

        this.brightnessDecreaseButton = (ImageButton) findViewById(R.id.rz);
        this.brightnessSeekBar = (SeekBar) findViewById(R.id.s0);
        this.brightnessIncreaseButton = (ImageButton) findViewById(R.id.s1);

    }

    private void setListeners() {
        // A view with id aii inside the inflated layout acts as a close control and starts the
        // animated hide.
        findViewById(R.id.aii).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        eyeProtectLayout.setOnClickListener(this);
        eyeProtectLayout.setOnLongClickListener(this);

        brightnessLayout.setOnClickListener(this);

        brightnessDecreaseButton.setOnClickListener(this);
        brightnessIncreaseButton.setOnClickListener(this);

        brightnessSeekBar.setOnSeekBarChangeListener(this);
    }


    private void initBrightness() {
        // With no saved flag the panel starts in system-brightness mode.
        setSystemBrightnessUI(prefs.getBoolean("is_sys_night_brightness", true));
        initSeekBarProgress();
    }

    private void refreshEyeProtectState() {
        if (ComicReadSettings.isEyeProtectOpen()) {
            eyeProtectIcon.setImageResource(R.drawable.mn);
            eyeProtectText.setTextColor(getResources().getColor(R.color.f0));
        } else {
            eyeProtectIcon.setImageResource(R.drawable.mm);
            eyeProtectText.setTextColor(getResources().getColor(R.color.ez));
        }
    }

    private void initSeekBarProgress() {
        // Listeners are already attached, but a programmatic setProgress reports fromUser as
        // false, so restoring the position neither applies nor saves a brightness.
        brightnessSeekBar.setProgress(ComicReadSettings.getBrightness());
    }

    public void show() {
        // Cancelling a pending GONE from an earlier hide keeps a quick hide-then-show from ending
        // with the panel hidden.
        hideHandler.removeCallbacks(hideRunnable);
        if (getVisibility() == View.GONE) {
            setVisibility(View.VISIBLE);
        }
        startAnimation(AnimationUtils.loadAnimation(context, R.anim.ab));
        visible = true;
    }

    /**
     * The visible flag clears at once, while GONE is applied 300 ms later so the exit animation
     * can play first. The Handler uses the Looper of the thread that created the panel, so call
     * this from the UI thread.
     */
    public void hide() {
        startAnimation(AnimationUtils.loadAnimation(context, R.anim.ac));
        // Removing first leaves at most one pending hide, so repeated calls restart the delay
        // instead of stacking.
        hideHandler.removeCallbacks(hideRunnable);
        hideHandler.postDelayed(hideRunnable, 300);
        visible = false;
    }

    public boolean isVisible() {
        return visible;
    }

    private void toggleEyeProtect() {
        // The new state is the inverse of the stored is_eye_protect flag, which defaults to off;
        // commit writes it synchronously after the manager and the icon have been switched.
        boolean open = !prefs.getBoolean("is_eye_protect", false);
        if (open) {
            EyeProtectManager.getInstance().open();
        } else {
            EyeProtectManager.getInstance().close();
        }
        if (open) {
            eyeProtectIcon.setImageResource(R.drawable.mn);
            eyeProtectText.setTextColor(getResources().getColor(R.color.f0));
        } else {
            eyeProtectIcon.setImageResource(R.drawable.mm);
            eyeProtectText.setTextColor(getResources().getColor(R.color.ez));
        }
        prefs.edit().putBoolean("is_eye_protect", open).commit();

        // The tip popup is anchored at the bottom of the view with id w8, looked up inside this
        // panel, and is offered only while PopupHelper reports the tip as not yet shown for the
        // activity.
        if (!PopupHelper.getInstance().hasShownTip(activity)) {
            PopupDialog popupDialog = new PopupDialog(getContext());
            if(!popupDialog.isShowing()) {
                popupDialog.showAtLocation((View) findViewById(R.id.w8), Gravity.BOTTOM, 0, 0);
            }
        }

    }


    /**
     * When switching to manual brightness, the value is the seek progress plus 5, capped at 255,
     * as everywhere else in the panel. When switching to system brightness, the
     * saved value is whatever the system currently reports.
     */
    private void toggleSystemBrightness() {
        // The stored flag defaults to true, so the first tap with nothing saved switches to manual
        // mode.
        boolean systemBrightness = !prefs.getBoolean("is_sys_night_brightness", true);
        setSystemBrightnessUI(systemBrightness);
        int brightness = 0;
        if (!systemBrightness) {
            brightness = brightnessSeekBar.getProgress() + 5 <= 255 ? brightnessSeekBar.getProgress() + 5 : 255;
        }
        if (systemBrightness){
            DensityUtil.useSystemBrightness(activity);
            brightness = DensityUtil.getSystemBrightness();
        }else {
            DensityUtil.setBrightness(activity, brightness);
        }

        // Value and mode are saved through two separate editors, each applied asynchronously.
        prefs.edit().putInt("COMIC_BRIGHT_VALUE", brightness).apply();
        prefs.edit().putBoolean("is_sys_night_brightness",systemBrightness).apply();

    }

    private void setSystemBrightnessUI(boolean systemBrightness) {
        if (systemBrightness) {
            brightnessIcon.setImageResource(R.drawable.mu);
            brightnessText.setTextColor(getContext().getResources().getColor(R.color.f0));
        } else {
            brightnessIcon.setImageResource(R.drawable.mt);
            brightnessText.setTextColor(getContext().getResources().getColor(R.color.ez));
        }
    }

    private void decreaseBrightness() {
        // Steps are 2 on the seek scale: a progress of 1 becomes -1, is clamped to 0, and the
        // applied brightness is 0 + 5 = 5.
        brightnessValue = brightnessSeekBar.getProgress();
        brightnessValue -= 2;
        if (brightnessValue < 0) {
            brightnessValue = 0;
        }

        // This setProgress reaches onProgressChanged with fromUser false, so this method applies
        // and saves the brightness itself below.
        brightnessSeekBar.setProgress(brightnessValue);

        // the applied brightness is the seek bar value plus 5, capped at 255
        brightnessValue += 5;
        if (brightnessValue > 255) {
            brightnessValue = 255;
        }
        DensityUtil.setBrightness(activity, brightnessValue);
        prefs.edit().putInt("COMIC_BRIGHT_VALUE", brightnessValue).apply();
        // Any step switches to manual mode, both in the icon and in the saved flag.
        setSystemBrightnessUI(false);
        prefs.edit().putBoolean("is_sys_night_brightness",false).apply();
    }

    private void increaseBrightness() {
        brightnessValue = brightnessSeekBar.getProgress();
        brightnessValue += 2;
        // The seek value stops at 250 so that adding 5 lands on 255: from 249 the step gives 251,
        // clamped to 250, and the applied value is 255.
        if (brightnessValue > 250) {
            brightnessValue = 250;
        }

        brightnessSeekBar.setProgress(brightnessValue);

        brightnessValue += 5;
        if (brightnessValue > 255) {
            brightnessValue = 255;
        }
        DensityUtil.setBrightness(activity, brightnessValue);
        prefs.edit().putInt("COMIC_BRIGHT_VALUE", brightnessValue).apply();
        setSystemBrightnessUI(false);
        prefs.edit().putBoolean("is_sys_night_brightness",false).apply();
    }

    @Override
    public void onClick(View v) {
        // The two layout rows log an analytics event before toggling; the step buttons log
        // nothing.
        switch (v.getId()) {
            case R.id.rt:
                ReaderUtils.onEvent(activity,"cartoonread_eyeprotection");
                toggleEyeProtect();
                break;
            case R.id.rw:
                ReaderUtils.onEvent(activity,"cartoonread_systembrightness");
                toggleSystemBrightness();
                break;
            case R.id.rz:
                decreaseBrightness();
                break;
            case R.id.s1:
                increaseBrightness();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves the long press unconsumed, so releasing it still delivers the
        // normal click and toggles eye protection.
        return false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags by the user apply brightness here; a progress of 100 applies and saves 105,
        // while the mode flag is left for onStopTrackingTouch to store.
        if (fromUser) {
            brightnessValue = progress + 5;
            if (brightnessValue > 255) {
                brightnessValue = 255;
            }
            DensityUtil.setBrightness(activity, brightnessValue);
            prefs.edit().putInt("COMIC_BRIGHT_VALUE",brightnessValue).apply();
            setSystemBrightnessUI(false);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The icon switches to manual as soon as a drag begins, before any value changes.
        setSystemBrightnessUI(false);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        ReaderUtils.onEvent(activity,"cartoonread_dragbrightness");

        // Manual mode is persisted once per drag, when the finger lifts.
        prefs.edit().putBoolean("is_sys_night_brightness",false).apply();
    }

    /**
     * The activity is handed to every DensityUtil, ReaderUtils and PopupHelper call; until this is
     * called those calls receive null.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
