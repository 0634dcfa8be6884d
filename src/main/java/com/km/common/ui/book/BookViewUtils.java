package com.km.common.ui.book;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers shared by the book views.
 */
public class BookViewUtils {

    /**
     * Tag names are joined in one string by commas (half or full width) or vertical bars.
     */
    private static final String TAG_SEPARATOR = "[,，|]";

    /**
     * The default animator without change animations, so a rebound row does not cross-fade.
     */
    public static RecyclerView.ItemAnimator createItemAnimator() {
        DefaultItemAnimator animator = new DefaultItemAnimator();
        animator.setSupportsChangeAnimations(false);
        return animator;
    }

    /**
     * Null text shows as empty; a null view is skipped.
     */
    public static void setText(TextView view, String text) {
        if (view != null) {
            view.setText(text == null ? "" : text);
        }
    }

    /**
     * Shows the first two tag names of tags in the two views; a view with no name left is hidden.
     */
    public static void setTagTexts(String tags, TextView firstView, TextView secondView) {
        List<String> names = new ArrayList<>();
        if (!TextUtils.isEmpty(tags)) {
            for (String name : tags.split(TAG_SEPARATOR)) {
                if (!TextUtils.isEmpty(name.trim())) {
                    names.add(name.trim());
                }
            }
        }
        setTagText(firstView, names.size() > 0 ? names.get(0) : null);
        setTagText(secondView, names.size() > 1 ? names.get(1) : null);
    }

    private static void setTagText(TextView view, String name) {
        if (view == null) return;
        setText(view, name);
        view.setVisibility(name == null ? View.GONE : View.VISIBLE);
    }
}
