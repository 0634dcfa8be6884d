/*
 * Draws a row of equal-width TextView tabs inside a horizontal scroll view and keeps it in step
 * with one ViewPager. setViewPager registers an inner page listener and builds the tabs from the
 * adapter's titles. From then on, that listener records the scrolled position and fraction, which
 * onDraw uses to slide the indicator between tabs. It also records the selected position, which
 * picks each tab's text colour. Each page callback is then passed on to the listener given by
 * setOnPageChangeListener. Style setters restyle or redraw at once.
 */
package com.alretec.reader.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The tabs over a ViewPager: one text tab per page title, sharing the strip's width, the selected
 * one in its own colour with an indicator line under it that follows the paging; a line under the
 * whole strip and dividers between tabs. A tap on a tab shows its page. Sizes are in pixels.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Holds the tabs in page order, so a child's index is its page position.
     */
    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint();
    private ViewPager pager;
    /**
     * currentPosition and currentPositionOffset follow the pager's scroll (the page on the left
     * and the fraction towards the next) and drive the indicator. selectedPosition is the selected
     * page and drives the text colours.
     */
    private int currentPosition;
    private float currentPositionOffset;
    private int selectedPosition;

    /**
     * Colours are ARGB ints. The text and selected-text colours start equal, so the selected tab
     * looks like the rest until setSelectedTextColorResource is called.
     */
    private int textColor = 0xFF666666;
    private int selectedTextColor = 0xFF666666;
    private int textSize;
    private int indicatorColor = 0xFF666666;
    private int indicatorHeight;
    private int underlineColor = 0x1A000000;
    private int underlineHeight;
    private int dividerColor = 0x1A000000;
    private int dividerWidth;
    private int dividerPadding;
    private ViewPager.OnPageChangeListener delegatePageListener;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the container to the strip's width so the weighted tabs can
        // share it. Turning off willNotDraw lets onDraw run for the lines.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // 14sp is converted to pixels because updateTabStyles applies sizes in px.
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        indicatorHeight = dp(3);
        underlineHeight = dp(1);
        dividerWidth = dp(1);
        dividerPadding = dp(12);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** Builds the tabs from the pager's adapter (set the adapter first) and follows the pager from now on. */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // The pager field is already set when this throws, but no listener has been added and no
        // tabs are built.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // Each call adds one more listener to the pager; none is ever removed.
        pager.addOnPageChangeListener(new PageListener());
        currentPosition = pager.getCurrentItem();
        selectedPosition = currentPosition;
        notifyDataSetChanged();
    }

    /** Rebuilds the tabs from the pager adapter's titles. */
    public void notifyDataSetChanged() {
        // Rebuilds from scratch so tab positions match the adapter again; call it after the
        // adapter's count or titles change.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            CharSequence title = adapter.getPageTitle(i);
            // A null title gives an empty tab that still keeps its slot.
            addTab(i, title == null ? "" : title.toString());
        }
        updateTabStyles();
    }

    private void addTab(final int position, String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is fixed when the tab is made; a rebuild makes new tabs with new
                // listeners.
                pager.setCurrentItem(position);
            }
        });
        // Width 0 with weight 1 splits the container equally; with 4 tabs on a 1080 px strip, each
        // tab is 270 px wide.
        tabsContainer.addView(tab, position, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0F));
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View view = tabsContainer.getChildAt(i);
            if (view instanceof TextView) {
                TextView tab = (TextView) view;
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                tab.setTextColor(i == selectedPosition ? selectedTextColor : textColor);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn in the layout editor or before any tab exists.
        if (isInEditMode() || tabsContainer.getChildCount() == 0) {
            return;
        }
        int height = getHeight();
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // Mid-scroll, the indicator's ends are blended between this tab and the next. At offset
        // 0.25, going from a tab spanning 0–270 to one spanning 270–540, the line runs from 67.5
        // to 337.5.
        if (currentPositionOffset > 0F && currentPosition < tabsContainer.getChildCount() - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            lineLeft = currentPositionOffset * nextTab.getLeft() + (1F - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight() + (1F - currentPositionOffset) * lineRight;
        }
        paint.setColor(indicatorColor);
        canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, paint);
        paint.setColor(underlineColor);
        // The underline is drawn after the indicator and across the container's whole width, so it
        // covers the indicator's bottom pixels.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);
        if (dividerWidth > 0) {
            paint.setColor(dividerColor);
            // There is one divider after every tab but the last, inset by dividerPadding from the
            // top and bottom.
            for (int i = 0; i < tabsContainer.getChildCount() - 1; i++) {
                View tab = tabsContainer.getChildAt(i);
                canvas.drawRect(tab.getRight(), dividerPadding, tab.getRight() + dividerWidth, height - dividerPadding, paint);
            }
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Updating on every scroll frame is what animates the indicator.
            currentPosition = position;
            currentPositionOffset = positionOffset;
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            selectedPosition = position;
            updateTabStyles();
            // Selection moves the indicator at once only while the pager is settled (offset 0);
            // mid-scroll, onPageScrolled brings it there.
            if (currentPositionOffset == 0F) {
                currentPosition = position;
                invalidate();
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }
    }

    public void setTextColorResource(int resId) {
        // The *Resource setters take colour resource ids, not colour values.
        textColor = getResources().getColor(resId);
        updateTabStyles();
    }

    public void setSelectedTextColorResource(int resId) {
        selectedTextColor = getResources().getColor(resId);
        updateTabStyles();
    }

    public void setTextSize(int textSizePx) {
        textSize = textSizePx;
        updateTabStyles();
    }

    public void setIndicatorColorResource(int resId) {
        indicatorColor = getResources().getColor(resId);
        invalidate();
    }

    public void setIndicatorHeight(int indicatorHeightPx) {
        indicatorHeight = indicatorHeightPx;
        invalidate();
    }

    public void setUnderlineHeight(int underlineHeightPx) {
        underlineHeight = underlineHeightPx;
        invalidate();
    }

    public void setDividerColorResource(int resId) {
        dividerColor = getResources().getColor(resId);
        invalidate();
    }

    /**
     * Sizes take effect on the next draw; a divider width of 0 turns the dividers off.
     */
    public void setDividerWidth(int dividerWidthPx) {
        dividerWidth = dividerWidthPx;
        invalidate();
    }

    public void setUnderlineColorResource(int resId) {
        underlineColor = getResources().getColor(resId);
        invalidate();
    }

    /** Told of the pager's page changes after the strip has followed them. */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegatePageListener = listener;
    }
}
