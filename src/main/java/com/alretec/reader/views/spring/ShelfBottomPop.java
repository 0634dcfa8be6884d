/*
 * Holds the three buttons of the shelf's edit bar and routes their clicks through the shelf
 * fragment's getInstance. Select-all switches between ticking all and none: in the group adapter
 * while a group is being edited, else in the shelf adapter. Move-to-group and delete open the
 * shelf's other pops only when some books are ticked. show also sets SlidingActivity.canScroll to
 * false, and hide calls the controller's exitEditMode, so each hide also leaves edit mode.
 */
package com.alretec.reader.views.spring;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alretec.reader.controller.ShelfBookController;
import com.alretec.reader.frgt.user.BookShelfGridFragment;
import com.alretec.reader.slidingmenu.app.SlidingActivity;
import com.alretec.reader.util.ToastUtil;
import com.winter.reader.R;

/**
 * The bar of the shelf's edit mode, in place of the tabs: tick all (or none), move the ticked books
 * into a group, delete them. It acts on the open group's books while they are being ticked, else
 * on the shelf's. Hiding it ends the edit mode.
 */
public class ShelfBottomPop extends ShelfPop {

    private final View panel;
    private final TextView selectAllView;
    private final TextView toGroupView;
    private final TextView deleteView;

    public ShelfBottomPop(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.shelf_bottom_pop, this, true);
        panel = findViewById(R.id.shelf_editor_panel);
        selectAllView = (TextView) findViewById(R.id.shelf_editor_select_all);
        toGroupView = (TextView) findViewById(R.id.shelf_editor_to_group);
        deleteView = (TextView) findViewById(R.id.shelf_editor_delete);
        selectAllView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleAll();
            }
        });
        toGroupView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BookShelfGridFragment shelf = BookShelfGridFragment.getInstance();
                // With nothing ticked the tap is ignored without a word, unlike delete, which
                // shows a toast.
                if (!shelf.getBookController().getSelectedBooks().isEmpty() && shelf.getBookGroupPop() != null) {
                    shelf.getBookGroupPop().show();
                }
            }
        });
        deleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BookShelfGridFragment shelf = BookShelfGridFragment.getInstance();
                if (shelf.getBookController().getSelectedBooks().isEmpty()) {
                    ToastUtil.show(R.string.shelf_select_books);
                } else if (shelf.getDelBookPop() != null) {
                    shelf.getDelBookPop().show();
                }
            }
        });
    }

    @Override
    protected View getPanel() {
        return panel;
    }

    public TextView getShelfEditorSelectAll() {
        return selectAllView;
    }

    public TextView getShelfEditorMobileToGroup() {
        return toGroupView;
    }

    public TextView getShelfEditorDel() {
        return deleteView;
    }

    @Override
    public void show() {
        super.show();
        // super.show returns early when the bar is already showing, but canScroll is still set to
        // false either way.
        SlidingActivity.canScroll = false;
    }

    @Override
    public void hide() {
        super.hide();
        // Runs even when the bar was already hidden, since super.hide only sets the visibility.
        BookShelfGridFragment.getInstance().getBookController().exitEditMode();
    }

    /** Counts the ticked books again: the shelf's handler sets the bar's words. */
    public void refreshState() {
        BookShelfGridFragment shelf = BookShelfGridFragment.getInstance();
        if (shelf.getHandler() != null) {
            // Picks the message by whether a group or the whole shelf is in edit mode; nothing is
            // sent while the shelf has no handler.
            shelf.getHandler().sendEmptyMessage(shelf.getBookController().isGroupEditing() ? 2015042316 : 2015030617);
        }
    }

    /** Ticks all, or none when some are ticked. */
    private void toggleAll() {
        BookShelfGridFragment shelf = BookShelfGridFragment.getInstance();
        ShelfBookController books = shelf.getBookController();
        if (books.isGroupEditing()) {
            // The group side tests a checked count and the shelf side hasSelection; either way,
            // one ticked book is enough for the next tap to untick all.
            if (shelf.getGroupCheckedCount() > 0) {
                shelf.getGroupAdapter().deselectAll();
            } else {
                shelf.getGroupAdapter().selectAll();
            }
        } else if (shelf.getAdapter() != null) {
            if (shelf.getAdapter().hasSelection()) {
                shelf.getAdapter().deselectAll();
            } else {
                shelf.getAdapter().selectAll();
            }
        }
    }
}
