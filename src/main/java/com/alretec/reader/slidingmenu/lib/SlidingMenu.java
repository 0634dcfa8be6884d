/*
 * The content's translationX is the only open or closed state: 0 covers the menu, menuWidth()
 * uncovers it, and moveContentTo changes it and the menu's visibility together.
 * onInterceptTouchEvent records where each gesture starts and claims it once it becomes a
 * qualifying sideways drag or a tap on the open content; onTouchEvent then moves the content with
 * the finger and settles it open or closed on release.
 */
package com.alretec.reader.slidingmenu.lib;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.alretec.reader.slidingmenu.app.SlidingActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu behind the content: dragging the content to the right (or showMenu) uncovers the menu
 * on the left, leaving behindOffset pixels of the content in view; dragging it back, a tap on it,
 * or showContent covers the menu again. The touch mode says where a drag may start; ignored views
 * keep their own horizontal drags, and SlidingActivity.canScroll turns dragging off altogether.
 */
public class SlidingMenu extends FrameLayout {

    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    private View menu;
    private View content;
    /**
     * 60 dp in pixels (120 at density 2): the strip of content left in view when open, and also
     * the width of the left-edge zone where TOUCHMODE_MARGIN lets a drag begin.
     */
    private int behindOffset;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private final List<View> ignoredViews = new ArrayList<View>();
    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * Content translation at ACTION_DOWN, so a drag moves the content relative to where it stood,
     * open or closed.
     */
    private float downTranslation;
    private boolean dragging;

    public SlidingMenu(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        behindOffset = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public void setMenu(View view) {
        if (menu != null) {
            removeView(menu);
        }
        menu = view;
        addView(menu, 0);
    }

    public void setContent(View view) {
        if (content != null) {
            removeView(content);
        }
        content = view;
        addView(content);
    }

    public void setTouchModeAbove(int mode) {
        touchModeAbove = mode;
    }

    public void addIgnoredView(View view) {
        if (!ignoredViews.contains(view)) {
            ignoredViews.add(view);
        }
    }

    public boolean isMenuShowing() {
        return content != null && content.getTranslationX() > 0;
    }

    public void showMenu() {
        moveContentTo(menuWidth());
    }

    public void showContent() {
        moveContentTo(0);
    }

    private int menuWidth() {
        // On a 720 px view with a 120 px offset the content opens to 600; before layout the width
        // is 0 and so is this.
        return Math.max(0, getWidth() - behindOffset);
    }

    private void moveContentTo(float x) {
        if (content != null) {
            content.setTranslationX(x);
        }
        if (menu != null) {
            menu.setVisibility(x > 0 ? VISIBLE : INVISIBLE);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (menu != null) {
            menu.layout(0, 0, menuWidth(), bottom - top);
            // A newly added view is visible, so the menu is hidden here unless the content is
            // open.
            if (!isMenuShowing()) {
                menu.setVisibility(INVISIBLE);
            }
        }
    }

    private boolean inIgnoredView(MotionEvent event) {
        Rect rect = new Rect();
        for (View view : ignoredViews) {
            if (view.isShown() && view.getGlobalVisibleRect(rect)
                    && rect.contains((int) event.getRawX(), (int) event.getRawY())) {
                return true;
            }
        }
        return false;
    }

    private boolean mayStartDrag(MotionEvent event) {
        if (!SlidingActivity.canScroll || touchModeAbove == TOUCHMODE_NONE || inIgnoredView(event)) {
            return false;
        }
        // When open, any point may start a drag; when closed in margin mode only a touch left of
        // behindOffset may, e.g. x 50 against 120 but not x 300.
        return isMenuShowing() || touchModeAbove == TOUCHMODE_FULLSCREEN || event.getX() < behindOffset;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downTranslation = content == null ? 0 : content.getTranslationX();
                dragging = false;
                // A tap on the uncovered part of the content closes the menu.
                return isMenuShowing() && downX >= downTranslation;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                // Needs a move past the slop, more sideways than vertical, and rightward unless
                // open: dx 30 and dy 10 with slop 16 qualify; dx -30 with the menu closed does
                // not.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) && (dx > 0 || isMenuShowing())
                        && mayStartDrag(event)) {
                    dragging = true;
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // When no child took the down, the gesture stays here only if the menu is open or
                // a drag may start at that point.
                return isMenuShowing() || mayStartDrag(event);
            case MotionEvent.ACTION_MOVE:
                // Clamped to 0..menuWidth(): from 0, a finger moving 800 px on a 600 px menu stops
                // the content at 600.
                float x = Math.max(0, Math.min(menuWidth(), downTranslation + event.getX() - downX));
                if (Math.abs(event.getX() - downX) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    moveContentTo(x);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    showContent();
                } else if (content.getTranslationX() > menuWidth() / 2f) {
                    showMenu();
                } else {
                    showContent();
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }
}
