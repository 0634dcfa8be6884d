package com.alretec.reader.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** The grid of the books in one shelf group. */
public class ShelfGroupGridView extends GridView {

    /** True while a book of the grid is being dragged: the adapter then keeps its cells as they are. */
    public boolean isDragging = false;

    public ShelfGroupGridView(Context context) {
        super(context);
    }

    public ShelfGroupGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
