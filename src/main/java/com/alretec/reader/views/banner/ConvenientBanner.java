/*
 * Combines a ViewPager of pictures with a row of dot views laid over its bottom centre. setPages
 * copies the image URIs, gives the pager a fresh adapter and rebuilds the dots; the pager's page
 * listener then marks the shown page's dot as selected. Auto-turning is one Runnable posted on
 * this view, which advances the page and posts itself again while turning is on. Every place that
 * posts it removes any pending copy first, so at most one is queued.
 */
package com.alretec.reader.views.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alretec.reader.views.Base2345ImageView;
import com.facebook.drawee.drawable.ScalingUtils;
import com.km.common.util.DensityUtil;
import com.winter.reader.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of pictures shown one at a time, with a dot per picture; while turning it moves to the
 * next picture every few seconds, after the last back to the first. A tap reports the picture's
 * position.
 */
public class ConvenientBanner extends FrameLayout {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final ViewPager pager;
    private final LinearLayout indicator;
    /**
     * The adapter reads this list for both its count and each page's picture.
     */
    private final List<String> images = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private long turningMillis;
    private boolean turning;

    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            // Rescheduling stops once turning is off or there are fewer than two pictures. With 3
            // pictures on page 2, the next page is (2 + 1) % 3 = 0.
            if (turning && images.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % images.size());
                postDelayed(this, turningMillis);
            }
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = DensityUtil.dpToPx(context, 6);
        addView(indicator, indicatorParams);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
    }

    /** Shows these pictures (addresses), from the first. */
    public void setPages(List<String> imageUrls) {
        images.clear();
        if (imageUrls != null) {
            images.addAll(imageUrls);
        }
        // A new adapter instance makes the pager rebuild its pages from the new list.
        pager.setAdapter(new ImagePagerAdapter());
        indicator.removeAllViews();
        int size = DensityUtil.dpToPx(getContext(), 6);
        // Dots are made only for two or more pictures; one picture or none leaves the indicator
        // empty.
        for (int i = 0; images.size() > 1 && i < images.size(); i++) {
            View dot = new View(getContext());
            dot.setBackgroundResource(R.drawable.banner_dot);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            // Half a dot's size on each side gives 6 dp gaps between 6 dp dots.
            params.leftMargin = size / 2;
            params.rightMargin = size / 2;
            indicator.addView(dot, params);
        }
        selectDot(0);
        // A running turn restarts its full interval, so the new first picture is shown for a whole
        // period.
        if (turning) {
            removeCallbacks(turnTask);
            postDelayed(turnTask, turningMillis);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /** Moves on by itself every millis milliseconds, until stopTurning. */
    public void startTurning(long millis) {
        stopTurning();
        turningMillis = millis;
        turning = true;
        postDelayed(turnTask, millis);
    }

    public void stopTurning() {
        turning = false;
        removeCallbacks(turnTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The pending turn is dropped while detached, but turning stays true, so
        // onAttachedToWindow resumes it.
        removeCallbacks(turnTask);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (turning) {
            removeCallbacks(turnTask);
            postDelayed(turnTask, turningMillis);
        }
    }

    private void selectDot(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            // The selected state lets the dot drawable mark the current page; when there are no
            // dots, nothing is selected.
            indicator.getChildAt(i).setSelected(i == position);
        }
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            Base2345ImageView image = new Base2345ImageView(getContext());
            image.setScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            // Each page is made from the list at its position, and the click listener keeps that
            // position to report it on a tap.
            image.setImageURI(images.get(position));
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
            container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
