package com.alretec.reader.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.alretec.reader.views.dragsort.DragSortGridView;

/**
 * The layer over the shelf that carries a dragged book. While the shelf's grid has a cell picked
 * up, the layer takes the finger's events from everything under it and hands them to the grid,
 * and draws the picked cell's picture over the whole shelf.
 */
public class DragLayer extends FrameLayout {

    private final Paint dragPaint = new Paint();
    private DragSortGridView gridView;

    public DragLayer(Context context) {
        this(context, null);
    }

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragPaint.setAlpha(200);
        setWillNotDraw(false);
    }

    public void setDynamicGridView(DragSortGridView gridView) {
        this.gridView = gridView;
    }

    private boolean isDragging() {
        return gridView != null && gridView.isEditMode();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isDragging()) {
            // Nothing above (the side menu) or below (the pull to refresh) takes the drag away.
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isDragging()) {
            return super.onTouchEvent(event);
        }
        float x = event.getX() - offsetX();
        float y = event.getY() - offsetY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                gridView.dragTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                gridView.drop(x, y);
                break;
            case MotionEvent.ACTION_CANCEL:
                gridView.cancelDrag();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        Bitmap bitmap = isDragging() ? gridView.getDragBitmap() : null;
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, offsetX() + gridView.getDragLeft(), offsetY() + gridView.getDragTop(), dragPaint);
        }
    }

    /** Where the grid is in this layer. */
    private float offsetX() {
        float x = 0;
        for (View v = gridView; v != null && v != this; v = (View) v.getParent()) {
            x += v.getLeft() - ((View) v.getParent()).getScrollX();
        }
        return x;
    }

    private float offsetY() {
        float y = 0;
        for (View v = gridView; v != null && v != this; v = (View) v.getParent()) {
            y += v.getTop() - ((View) v.getParent()).getScrollY();
        }
        return y;
    }
}
