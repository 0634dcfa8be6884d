/*
 * Builds a RecyclerView decoration that reserves and paints a horizontal line under some rows of a
 * grouped list. The builder collects the adapter, colour and size, and build rounds the size to
 * whole pixels and hands all three to a private Divider. In Divider, hasLine decides for each row
 * both its bottom offset and whether onDraw paints a bar there, so space and line always agree.
 */
package com.alretec.reader.views.recyclerview.decoration.divider;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alretec.reader.views.recyclerview.widget.listener.GroupedItemCallback;

/**
 * Builds the divider of a vertical grouped list: a line of the given colour and thickness (px)
 * under each item row, and under group rows too when the adapter's getHeaderType is 1. Rows past
 * the adapter's own (a load-more footer) get none.
 * Use: create().withAdapter(adapter).withDefaults().color(c).size(s).build().
 */
public class DividerDecorationBuilder {
    private static final int DEFAULT_COLOR = 0xFFE5E5E5;
    private static final float DEFAULT_SIZE = 1.0F;

    /**
     * Stays null unless withAdapter is called, and then no row gets a line.
     */
    private GroupedItemCallback callback;
    private int color;
    private float size;

    public static DividerDecorationBuilder create() {
        return new DividerDecorationBuilder();
    }

    /** The list's adapter; it tells group rows from item rows. */
    public DividerDecorationBuilder withAdapter(GroupedItemCallback callback) {
        this.callback = callback;
        return this;
    }

    public DividerDecorationBuilder withDefaults() {
        this.color = DEFAULT_COLOR;
        this.size = DEFAULT_SIZE;
        return this;
    }

    public DividerDecorationBuilder color(int color) {
        this.color = color;
        return this;
    }

    public DividerDecorationBuilder size(float size) {
        this.size = size;
        return this;
    }

    public RecyclerView.ItemDecoration build() {
        // Sizes round to whole pixels: 1.5 becomes 2 and 0.4 becomes 0. A thickness of 0 gives
        // rows no offset, and onDraw returns before drawing.
        return new Divider(callback, color, Math.round(size));
    }

    private static class Divider extends RecyclerView.ItemDecoration {
        private final GroupedItemCallback callback;
        private final int thickness;
        private final Paint paint = new Paint();

        Divider(GroupedItemCallback callback, int color, int thickness) {
            this.callback = callback;
            this.thickness = thickness;
            paint.setColor(color);
        }

        private boolean hasLine(RecyclerView parent, View child) {
            int position = parent.getChildAdapterPosition(child);
            // NO_POSITION means the row has no known adapter place. When the callback is itself an
            // adapter, positions at or past its count belong to rows after its own, such as a
            // footer, so they get no line.
            if (callback == null || position == RecyclerView.NO_POSITION
                    || (callback instanceof RecyclerView.Adapter && position >= ((RecyclerView.Adapter) callback).getItemCount())) {
                return false;
            }
            return callback.isItemPosition(position) || (callback.isGroupPosition(position) && callback.getHeaderType() == 1);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Only the bottom grows, by the same thickness onDraw fills, so the line sits in the
            // gap below the row and not over its content.
            outRect.set(0, 0, 0, hasLine(parent, view) ? thickness : 0);
        }

        @Override
        public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            if (thickness <= 0) {
                return;
            }
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (hasLine(parent, child)) {
                    // The bar spans the list's width inside its horizontal padding and runs from
                    // the row's bottom down by thickness pixels.
                    canvas.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(),
                            child.getBottom() + thickness, paint);
                }
            }
        }
    }
}
