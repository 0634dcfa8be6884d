/*
 * Keeps a process-wide record of open activities in a static stack, reached through a lazily
 * created singleton. pushActivity creates the stack on first use, so every other method needs at
 * least one push beforehand. currentActivity and finishCurrentActivity read the most recently
 * pushed entry. The finish methods both take entries off the stack and call finish on them.
 */
package com.alretec.reader.app;

import android.app.Activity;
import android.content.Context;

import com.alretec.reader.util.Logger;
import com.winter.reader.R;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 应用程序Activity管理类：用于Activity管理和应用程序管理
 */
public class AppManager {

    private static final String LOG_TAG = "AppManager";

    private static Stack<Activity> activityStack;

    private static AppManager instance;

    private AppManager() {
    }

    /**
     * 单一实例
     */
    public static AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * 添加Activity到堆栈
     */
    public void pushActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        activityStack.add(activity);
        Logger.info(LOG_TAG, "新增加的Activity为：" + activity.toString());
    }

    /**
     * 获取当前Activity（堆栈中最后一个压入的）
     */
    public Activity currentActivity() {
        // Throws when the stack is empty, since lastElement has no fallback value.
        Activity activity = activityStack.lastElement();
        return activity;
    }

    /**
     * 结束当前Activity（堆栈中最后一个压入的）
     */
    public void finishCurrentActivity() {
        Activity activity = activityStack.lastElement();
        finishActivity(activity);
        Logger.info(LOG_TAG, "结束当前的Activity为：" + activity.toString());
    }

    /**
     * 结束指定的Activity
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            // Removes only the first equal entry, so an activity pushed twice stays in the stack
            // once.
            activityStack.remove(activity);
            Logger.info(LOG_TAG, "结束指定的Activity为：" + activity.toString());
            activity.finish();
        }
    }

    /**
     * 结束指定类名的Activity
     */
    public void finishActivitiesOfClass(Class<?> cls) {
        // 遍历副本，避免移除时抛出并发修改异常
        for (Activity activity : new ArrayList<>(activityStack)) {
            // Matches the exact runtime class, so subclasses of cls stay open.
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
                Logger.info(LOG_TAG, "结束指定类名的Activity为：" + activity.toString());
            }
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivities() {
        // Finishes each non-null entry, then clears the stack, so it ends empty even if some
        // entries were null.
        for (int i = 0, size = activityStack.size(); i < size; i++) {
            if (null != activityStack.get(i)) {
                Logger.info(LOG_TAG, "结束所有Activity为：" + activityStack.get(i).toString());
                activityStack.get(i).finish();
            }
        }
        activityStack.clear();
    }

    /**
     * 程序退出
     */
    public void exitApp(Context context) {
        // Swallows any exception, including the one raised when nothing was ever pushed and the
        // stack is still null.
        try {
            finishAllActivities();
        } catch (Exception e) {}
        Logger.info(LOG_TAG, "退出" + context.getString(R.string.b1) + "应用程序");
    }
}
