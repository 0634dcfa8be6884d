package com.alretec.reader.listener;

import android.view.View;

/** Told what the reader does to the shelf's cells: dragging, dropping, ticking, entering the edit mode. */
public interface ShelfEditorListener {

    void onDragStart();

    /** A drag ended without a drop on another cell. */
    void onDragEnd();

    void onDragCancel();

    /** The dragged cell from was dropped on cell to: type 0 when to is a book, 1 when it is a group. */
    void onMove(int type, int from, int to);

    /** The book of the cell at position was ticked or unticked. */
    void onChecked(boolean checked, int position);

    /** action 1: the dragged cell is over the cell at groupPosition (view obj); 0: it left it. */
    void onGroupAction(int action, int groupPosition, View obj);

    /**
     * A long press began editing: position the cell of the shelf, groupIndex the shelf cell of the
     * open group (-1 for none), groupPosition the pressed book's place (in the group, when one is open).
     */
    void onEditStart(int position, int groupIndex, int groupPosition);
}
