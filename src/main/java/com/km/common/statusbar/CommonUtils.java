/*
 * Small static helpers: text fallback for empty strings, a non-empty check on collections,
 * word-count labels in 字 or 万字 units, dp-to-pixel conversion, a digits-only check and
 * strike-through styling of a TextView.
 */
package com.km.common.statusbar;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.Collection;
import java.util.regex.Pattern;

public class CommonUtils {
    private static final String NUMERIC_REGEX = "^[0-9]*$"; // 数字的正则表达式

    public static String defaultIfEmpty(String str, String defaultStr) {
        return TextUtils.isEmpty(str) ? defaultStr : str;
    }

    public static boolean isNotEmpty(Collection collection) {
        return collection != null && collection.size() > 0;
    }

    public static String formatWordCount(String string) {
        String formatStr = "";
        try {
            long wordCount = Long.parseLong(string);
            // Counts under 10000 are shown in full, for example "9999" gives "9999字". Larger
            // counts are divided by 10000 with integer division, so "25300" gives "2万字". Input
            // that cannot be parsed leaves the result as the empty string.
            if (wordCount < 10000) {
                formatStr = wordCount + "字";
            } else {
                formatStr = wordCount / 10000 + "万字";
            }
        } catch (NumberFormatException e) {

        }
        return formatStr;
    }

    public static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel, for example
        // 15 dp at density 2.75 gives 41.25 + 0.5, which is cast to 41.
        return (int)(dp*density+0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int)(dp*density+0.5f);
    }

    public static boolean isNumeric(String str) {
        // The empty check is needed because the pattern's * would accept an empty string. Only
        // plain digits match, so "-1" and "1.5" return false.
        if (TextUtils.isEmpty(str)) return false;
        Pattern pattern = Pattern.compile(NUMERIC_REGEX);
        return pattern.matcher(str).matches();
    }

    public static void setStrikeThrough(TextView textView) {
        if (textView == null) {
            return;
        }

        if (textView.getPaint() != null) {
            // setFlags replaces the paint's whole flag set, so any flag other than these two is
            // cleared.
            textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG |Paint.ANTI_ALIAS_FLAG);//抗锯齿
        }
    }
}
