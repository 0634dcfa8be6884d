package com.alretec.reader.views;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alretec.reader.app.MainApplication;

import java.lang.ref.WeakReference;

/**
 * The eye-protection filter: a warm overlay the user switches on in the shelf and reader menus.
 * The choice is kept in the "is_eye_protect" preference; while the app is in the background the
 * filter is not shown.
 */
public class EyeProtectManager {

    private static EyeProtectManager instance;
    private Context context;
    private boolean inBackground;

    public static synchronized EyeProtectManager getInstance() {
        if (instance == null) {
            instance = new EyeProtectManager();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        opened = MainApplication.getSharePrefer().getBoolean("is_eye_protect", false);
        if (this.context instanceof Application) {
            ((Application) this.context).registerActivityLifecycleCallbacks(new ActivityTracker());
        }
    }

    private static final int FILTER_COLOR = 0x33FF8F00;
    private static final String FILTER_TAG = "eye_protect_filter";
    private boolean opened;
    private WeakReference<Activity> front;

    /** Puts the filter on: on the screen in front now, and on each screen that comes to the front. */
    public void open() {
        opened = true;
        apply(front == null ? null : front.get());
    }

    public void close() {
        opened = false;
        apply(front == null ? null : front.get());
    }

    public boolean isOpen() {
        return opened;
    }

    /** Adds the filter view over the activity's window, or takes it away, as the state says. */
    private void apply(Activity activity) {
        if (activity == null) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View filter = decor.findViewWithTag(FILTER_TAG);
        boolean show = opened && !inBackground;
        if (show && filter == null) {
            filter = new View(activity);
            filter.setTag(FILTER_TAG);
            filter.setBackgroundColor(FILTER_COLOR);
            filter.setClickable(false);
            filter.setFocusable(false);
            decor.addView(filter, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else if (!show && filter != null) {
            decor.removeView(filter);
        }
    }

    private class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            front = new WeakReference<Activity>(activity);
            apply(activity);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    public void setInBackground(boolean inBackground) {
        this.inBackground = inBackground;
    }
}
