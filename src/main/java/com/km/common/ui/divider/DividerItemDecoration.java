/*
 * Reserves a fixed-width gap to the right of every RecyclerView item and paints it white. Each gap
 * runs the list's height between its top and bottom padding. The dp width is converted to pixels
 * once, in the constructor.
 */
package com.km.common.ui.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.km.common.statusbar.CommonUtils;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private int dividerWidth;
    private Paint dividerPaint = new Paint();

    public DividerItemDecoration(Context context, int dividerWidthDp) {
        dividerPaint.setColor(Color.parseColor("#ffffff"));
        // Rounded pixel width, for example 10 dp at density 3.0 gives 30 px. This value is used
        // both for the offset and for the painted strip.
        dividerWidth = CommonUtils.dpToPx(context, dividerWidthDp);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        drawDividers(canvas, parent);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Only the right edge gets space, so the last item also has a gap after it. The other
        // sides keep the zero offsets set by super.
        outRect.right = dividerWidth;
    }

    private void drawDividers(Canvas canvas, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        // Each strip spans the parent's measured height minus its top and bottom padding.
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        for (int childIndex = 0; childIndex < childCount; childIndex++) {
            final View child = parent.getChildAt(childIndex);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The strip starts past the child's right margin, where the reserved offset begins,
            // and is dividerWidth pixels wide.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerWidth;

            // Drawing in onDraw paints the strips beneath the item views, once for each attached
            // child.
            canvas.drawRect(left, top, right, bottom, dividerPaint);
        }
    }
}
