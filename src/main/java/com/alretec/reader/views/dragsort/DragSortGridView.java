package com.alretec.reader.views.dragsort;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.alretec.reader.entities.ShelfInfo;
import com.alretec.reader.frgt.user.BookShelfGridFragment;
import com.alretec.reader.listener.ShelfEditorListener;

/**
 * The shelf's drag-sort grid. startEditMode(position) picks the cell up: from then on the finger's
 * moves (which the DragLayer above hands to dragTo/drop) carry a picture of it. Over the edge of
 * another cell the picked cell takes that cell's place (the adapter's moveItem(from, to)); over the middle
 * of another cell it is offered to that cell (the editor listener's onGroupAction, then onMove when
 * it is let go there). Letting go tells the drop listener, which ends the edit mode with stopEditMode().
 */
public class DragSortGridView extends GridView {

    /** Told when the picked cell was let go. */
    public interface OnDropListener {
        void onDrop();
    }

    private ShelfEditorListener editorListener;
    private BookShelfGridFragment containerFragment;
    private OnDropListener dropListener;

    private boolean editMode = false;
    private int dragPosition = INVALID_POSITION;
    private int targetPosition = INVALID_POSITION;
    private Bitmap dragBitmap;
    private float dragLeft;
    private float dragTop;
    private float touchOffsetX;
    private float touchOffsetY;
    private float downX;
    private float downY;

    public DragSortGridView(Context context) {
        super(context);
    }

    public DragSortGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShelfEditorListener(ShelfEditorListener listener) {
        this.editorListener = listener;
    }

    public void setContainerFragment(BookShelfGridFragment fragment) {
        this.containerFragment = fragment;
    }

    public void setOnDropListener(OnDropListener listener) {
        this.dropListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Where the finger went down: a long press picks the cell up at that point.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        }
        return super.onInterceptTouchEvent(ev);
    }

    /** Picks up the cell at position (under the finger that went down last). */
    public void startEditMode(int position) {
        View cell = getChildAt(position - getFirstVisiblePosition());
        if (cell == null || cell.getWidth() == 0 || cell.getHeight() == 0) {
            return;
        }
        dragBitmap = Bitmap.createBitmap(cell.getWidth(), cell.getHeight(), Bitmap.Config.ARGB_8888);
        cell.draw(new Canvas(dragBitmap));
        editMode = true;
        dragPosition = position;
        targetPosition = INVALID_POSITION;
        touchOffsetX = downX - cell.getLeft();
        touchOffsetY = downY - cell.getTop();
        dragLeft = cell.getLeft();
        dragTop = cell.getTop();
        if (editorListener != null) {
            editorListener.onDragStart();
        }
        refreshCells();
    }

    /** Puts the picked cell down where it is. */
    public void stopEditMode() {
        editMode = false;
        dragPosition = INVALID_POSITION;
        targetPosition = INVALID_POSITION;
        dragBitmap = null;
        refreshCells();
    }

    /** Whether a cell is picked up. */
    public boolean isEditMode() {
        return editMode;
    }

    public int getDragPosition() {
        return dragPosition;
    }

    public Bitmap getDragBitmap() {
        return dragBitmap;
    }

    /** Where the picture of the picked cell is, in this grid's coordinates. */
    public float getDragLeft() {
        return dragLeft;
    }

    public float getDragTop() {
        return dragTop;
    }

    /** The finger moved to x, y (this grid's coordinates). */
    public void dragTo(float x, float y) {
        if (!editMode) {
            return;
        }
        dragLeft = x - touchOffsetX;
        dragTop = y - touchOffsetY;
        int position = pointToPosition((int) x, (int) y);
        View cell = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
        if (cell == null || position == dragPosition) {
            setTarget(INVALID_POSITION, null);
        } else {
            Rect middle = new Rect(cell.getLeft() + cell.getWidth() / 4, cell.getTop() + cell.getHeight() / 4,
                    cell.getRight() - cell.getWidth() / 4, cell.getBottom() - cell.getHeight() / 4);
            if (middle.contains((int) x, (int) y) && isBook(dragPosition)) {
                setTarget(position, cell);
            } else {
                setTarget(INVALID_POSITION, null);
                if (getAdapter() instanceof DragSortGridAdapter) {
                    ((DragSortGridAdapter) getAdapter()).moveItem(dragPosition, position);
                    dragPosition = position;
                }
            }
        }
        // Near the top or the bottom edge the grid scrolls on, so a cell can go past the screen.
        int edge = cell != null ? cell.getHeight() / 3 : getHeight() / 10;
        if (y < edge) {
            smoothScrollBy(-edge, 100);
        } else if (y > getHeight() - edge) {
            smoothScrollBy(edge, 100);
        }
        refreshLayer();
    }

    /** The finger let go at x, y. */
    public void drop(float x, float y) {
        if (!editMode) {
            return;
        }
        int from = dragPosition;
        int to = targetPosition;
        setTarget(INVALID_POSITION, null);
        if (editorListener != null) {
            if (to != INVALID_POSITION) {
                editorListener.onMove(isBook(to) ? 0 : 1, from, to);
            } else {
                editorListener.onDragEnd();
            }
        }
        if (dropListener != null) {
            dropListener.onDrop();
        }
        refreshLayer();
    }

    /** The drag was taken away (the touch was cancelled). */
    public void cancelDrag() {
        if (!editMode) {
            return;
        }
        setTarget(INVALID_POSITION, null);
        if (editorListener != null) {
            editorListener.onDragCancel();
        }
        if (dropListener != null) {
            dropListener.onDrop();
        }
        refreshLayer();
    }

    private boolean isBook(int position) {
        Object item = position >= 0 && getAdapter() != null && position < getAdapter().getCount()
                ? getAdapter().getItem(position) : null;
        return !(item instanceof ShelfInfo) || ((ShelfInfo) item).getType() == ShelfInfo.TYPE_BOOK;
    }

    private void setTarget(int position, View cell) {
        if (position == targetPosition) {
            return;
        }
        if (targetPosition != INVALID_POSITION && editorListener != null) {
            editorListener.onGroupAction(0, targetPosition, getChildAt(targetPosition - getFirstVisiblePosition()));
        }
        targetPosition = position;
        if (position != INVALID_POSITION && editorListener != null) {
            editorListener.onGroupAction(1, position, cell);
        }
    }

    private void refreshCells() {
        if (getAdapter() instanceof DragSortGridAdapter) {
            ((DragSortGridAdapter) getAdapter()).notifyDataSetChanged();
        }
        refreshLayer();
    }

    private void refreshLayer() {
        invalidate();
        if (containerFragment != null && containerFragment.getDragLayer() != null) {
            containerFragment.getDragLayer().invalidate();
        }
    }
}
