/*
 * Builds one bottom row of buttons, or a brightness slider, chosen by the id given at
 * construction, and applies each choice when tapped. The constructor registers the popup with the
 * reader app. createViews makes the row, hands it to addBottomPanel and fills it by matching the
 * id; any unmatched id gets the font-size buttons. Choices are saved to the shared preferences
 * with apply. Some also act at once: the background action, the window brightness or
 * keep-screen-on flag, or a text re-layout and repaint.
 */
package org.geometerplus.android.fbreader;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.alretec.reader.app.MainApplication;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

/**
 * A popup of the reading menu, at the bottom of the screen: the background colours, the
 * brightness, the screen-off time, other settings, the page animation or the font size, by id.
 * Choices are kept in the app's preferences.
 */
class ReadingSettingPopup extends ButtonsPopupPanel {
    static final String KEY_FONT_SIZE = "read_font_size";
    /**
     * RGB values with no alpha byte, passed unchanged to the background-switch action; the names
     * in createViews are matched to them by index, so both must keep the same length and order.
     */
    static final int[] BACKGROUNDS = {0xFFFFFF, 0xF5E9C9, 0xC7EDCC, 0x1E1E1E};

    private final String mId;
    private LinearLayout mChoices;

    ReadingSettingPopup(FBReaderApp fbReader, String id) {
        super(fbReader);
        mId = id;
        fbReader.addPopup(this);
    }

    @Override
    public String getId() {
        return mId;
    }

    private static SharedPreferences prefs() {
        return MainApplication.getSharePrefer();
    }

    @Override
    protected void createViews(FBReader activity) {
        mChoices = new LinearLayout(activity);
        mChoices.setOrientation(LinearLayout.HORIZONTAL);
        mChoices.setBackgroundColor(0xEE222222);
        // Clickable, so taps on the row's empty space are consumed by it rather than passing to
        // views beneath.
        mChoices.setClickable(true);
        addBottomPanel(mChoices, Color.TRANSPARENT);
        if ("control_bg_popup".equals(mId)) {
            String[] names = {"白色", "羊皮纸", "护眼", "夜间"};
            for (int i = 0; i < BACKGROUNDS.length; i++) {
                final int color = BACKGROUNDS[i];
                addChoice(names[i], new Runnable() {
                    @Override
                    public void run() {
                        Application.runAction(FBReader.ACTION_SWITCH_BG, "", color);
                    }
                });
            }
            addChoice("纸张", new Runnable() {
                @Override
                public void run() {
                    Application.runAction(FBReader.ACTION_SWITCH_BG, "paper");
                }
            });
        } else if ("show_control_brightness".equals(mId)) {
            SeekBar bar = new SeekBar(activity);
            bar.setMax(100);
            // The saved progress is set before the listener is attached, so restoring it neither
            // writes it back nor changes the window brightness.
            bar.setProgress(prefs().getInt("read_brightness", 50));
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    setBrightness(progress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            mChoices.addView(bar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        } else if ("control_show_switch_screen_lock_popup".equals(mId)) {
            // 0 means keeping the screen on: it gets its own label and sets FLAG_KEEP_SCREEN_ON,
            // while 5 and 10 are only stored and clear that flag.
            final int[] minutes = {5, 10, 0};
            for (final int m : minutes) {
                addChoice(m == 0 ? "常亮" : m + "分钟", new Runnable() {
                    @Override
                    public void run() {
                        prefs().edit().putInt("screen_lock_minutes", m).apply();
                        if (m == 0) {
                            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        } else {
                            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        }
                    }
                });
            }
        } else if ("control_other_setting".equals(mId)) {
            addChoice("音量键翻页", new Runnable() {
                @Override
                public void run() {
                    // Each tap flips the stored flag, read with false as its default, so the first
                    // tap turns it on.
                    prefs().edit().putBoolean("volume_key_turn", !prefs().getBoolean("volume_key_turn", false)).apply();
                }
            });
        } else if ("control_page_animation".equals(mId)) {
            String[] names = {"仿真", "覆盖", "滑动", "无"};
            for (int i = 0; i < names.length; i++) {
                // The saved value is the index into names, so reordering the labels changes what
                // already-saved values mean.
                final int animation = i;
                addChoice(names[i], new Runnable() {
                    @Override
                    public void run() {
                        prefs().edit().putInt("page_animation", animation).apply();
                    }
                });
            }
        } else {
            addChoice("A-", new Runnable() {
                @Override
                public void run() {
                    changeFontSize(-2);
                }
            });
            addChoice("A+", new Runnable() {
                @Override
                public void run() {
                    changeFontSize(2);
                }
            });
        }
    }

    private void addChoice(String label, final Runnable choice) {
        Button button = new Button(mActivity);
        button.setText(label);
        button.setTextColor(Color.WHITE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choice.run();
            }
        });
        // Width 0 with weight 1 gives every choice an equal share of the row.
        mChoices.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    private void setBrightness(int progress) {
        prefs().edit().putInt("read_brightness", progress).apply();
        WindowManager.LayoutParams attributes = mActivity.getWindow().getAttributes();
        // Progress 0..100 becomes a window brightness of 0.05..1.0: 50 gives 0.5, and anything
        // under 5 is raised to 5, so the brightness never reaches 0.
        attributes.screenBrightness = Math.max(progress, 5) / 100f;
        mActivity.getWindow().setAttributes(attributes);
    }

    private void changeFontSize(int step) {
        // The size starts from 18 when nothing is saved and moves by 2 per tap, clamped to 12..30.
        // At 30, A+ gives 32, which is stored as 30; at 12, A- gives 10, which is stored as 12.
        int size = Math.max(12, Math.min(30, prefs().getInt(KEY_FONT_SIZE, 18) + step));
        prefs().edit().putInt(KEY_FONT_SIZE, size).apply();
        // Text caches are cleared so the new size is laid out on the next paint; the repaint runs
        // only when a view widget exists.
        Application.clearTextCaches();
        if (Application.getViewWidget() != null) {
            Application.getViewWidget().repaint();
        }
    }
}
