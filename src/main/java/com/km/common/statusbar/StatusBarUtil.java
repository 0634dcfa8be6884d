/*
 * Sizes and colors a view that stands in for the status bar, and switches the light-status-bar
 * flag. The bar height comes from reflecting on the platform's internal dimension class and is 0
 * when that lookup fails. Sizing and coloring run only on API 19 and above, with a separate color
 * below API 23. The light-status flag is changed only on API 23 and above.
 */
package com.km.common.statusbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.winter.reader.R;

import java.lang.reflect.Field;

public class StatusBarUtil {

    public static int getStatusBarHeight(Context context) {
        // Any exception during reflection or resource lookup is printed and leaves this at 0.
        int statusBarHeight=0;
        try {
            // Reads the internal status_bar_height dimension id via reflection
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            // The static field holds a resource id. It is turned into an int so
            // getDimensionPixelSize can convert that dimension to pixels for this context.
            int x = Integer.parseInt(field.get(o).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    public static void setStatusBarColor(Activity activity, View barView, int color) {
        // Uses the app color resource R.color.w as the color for API levels below 23.
        applyStatusBarColor(activity, barView, color, activity.getResources().getColor(R.color.w));
    }

    public static void applyStatusBarColor(Activity activity, View barView, int color, int backupColor) {
        // Below API 19 the bar view keeps its current size, color and visibility.
        if (Build.VERSION.SDK_INT >= 19) {
            ViewGroup.LayoutParams layoutParams = barView.getLayoutParams();
            layoutParams.height = getStatusBarHeight(activity);
            barView.setLayoutParams(layoutParams);
            barView.setVisibility(View.VISIBLE);
            // On API 19 to 22 the requested color is ignored and backupColor is painted instead.
            if (Build.VERSION.SDK_INT >= 23) {
                barView.setBackgroundColor(color);
            } else {
                barView.setBackgroundColor(backupColor);
            }
        }
    }

    public static int applyStatusBarPadding(Activity activity, View barView) {
        int statusBarPaddingHeight=0;
        // The result is the height applied to the bar. It stays 0 below API 19 or when the height
        // cannot be read, and in that case the view is left as it was.
        if (Build.VERSION.SDK_INT >= 19) {
            int height = getStatusBarHeight(activity);
            if (height > 0) {
                ViewGroup.LayoutParams layoutParams = barView.getLayoutParams();
                layoutParams.height = getStatusBarHeight(activity);
                barView.setLayoutParams(layoutParams);
                barView.setVisibility(View.VISIBLE);
                statusBarPaddingHeight = height;
            }
        }
        return statusBarPaddingHeight;
    }

    public static void setLightStatusBar(Activity activity, boolean isLight) {
        if (Build.VERSION.SDK_INT >= 23) {
            View decor = activity.getWindow().getDecorView();
            if (decor != null) {
                // The current flags are read and only the light-status bit is changed, so the
                // other system UI flags are kept.
                int flags = decor.getSystemUiVisibility();
                boolean hasStatusDarkFlags = (flags & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0;
                if (isLight) {
                    // Returns early when the flag already has the requested state, which avoids a
                    // needless setSystemUiVisibility call.
                    if (hasStatusDarkFlags) {
                        return;
                    }
                    flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    if (!hasStatusDarkFlags) {
                        return;
                    }
                    flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                decor.setSystemUiVisibility(flags);
            }
        }
    }

    public static void setStatusBarBackground(Activity mActivity, View barView, boolean isNeedTitle) {
        if (Build.VERSION.SDK_INT >= 19) {
            // With a title the bar is white on API 23 and above and R.color.w below. Without a
            // title it is transparent.
            if (isNeedTitle) {
                if(Build.VERSION.SDK_INT >= 23)
                    barView.setBackgroundColor(mActivity.getResources().getColor(android.R.color.white));
                else
                    barView.setBackgroundColor(mActivity.getResources().getColor(R.color.w));
            } else {
                barView.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }
}
