package com.alretec.reader.views.recyclerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A line of the given thickness (px) after each row of a list: below it in a vertical list
 * (orientation 1), to its right in a horizontal one (0). Thickness 0 draws nothing.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final int thickness;
    private final Paint paint = new Paint();
    /** Adapter positions of section headers: no line is drawn right above one when enabled. */
    private boolean sectionHeaders;
    private java.util.List<Integer> headerPositions = new java.util.ArrayList<Integer>();

    public DividerItemDecoration(Context context, int orientation, int thickness) {
        this.orientation = orientation;
        this.thickness = thickness;
        paint.setColor(0xFFE5E5E5);
    }

    /** The form with two flags for the lines at the list's two ends, which this decoration draws in any case. */
    public DividerItemDecoration(Context context, int orientation, boolean first, boolean last, int thickness) {
        this(context, orientation, thickness);
    }

    public void setSectionHeaders(boolean enabled, java.util.List<Integer> positions) {
        sectionHeaders = enabled;
        headerPositions = positions;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, thickness);
        } else {
            outRect.set(0, 0, thickness, 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (thickness <= 0) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (sectionHeaders && headerPositions.contains(parent.getChildAdapterPosition(child) + 1)) {
                continue;
            }
            if (orientation == LinearLayoutManager.VERTICAL) {
                canvas.drawRect(parent.getPaddingLeft(), child.getBottom(),
                        parent.getWidth() - parent.getPaddingRight(), child.getBottom() + thickness, paint);
            } else {
                canvas.drawRect(child.getRight(), parent.getPaddingTop(),
                        child.getRight() + thickness, parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
