package com.alretec.reader.controller;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import com.alretec.reader.adapter.shelf.ShelfBooks;
import com.alretec.reader.entities.BaseBook;
import com.alretec.reader.entities.ShelfInfo;
import com.alretec.reader.frgt.user.BookShelfGridFragment;
import com.alretec.reader.pulltorefresh.shelf.PullToRefreshGridView;
import com.alretec.reader.slidingmenu.app.SlidingActivity;
import com.alretec.reader.util.NetworkUtils;
import com.alretec.reader.util.ReaderUtils;
import com.alretec.reader.util.ToastUtil;
import com.alretec.reader.views.DragLayer;
import com.alretec.reader.views.dragsort.DragSortGridView;
import com.km.common.ui.titlebar.BaseTitleBar;
import com.km.common.ui.titlebar.KMShelfTitleBar;
import com.winter.reader.R;

import java.util.List;

/**
 * The shelf's books: its title bar (the editor bar), the pull-to-refresh grid, the drag layer over
 * them, the clicks on the cells, and the cloud sync that a pull starts.
 */
public class ShelfBookController {

    /** The shelf fragment's receiver, to which ShelfService answers. */
    public static final String RECEIVER = "com.alretec.reader.frgt.shelf.user.BookShelfGridFrgt.RECEIVER";

    private final BookShelfGridFragment fragment;
    private ShelfGroupController groupController;
    private KMShelfTitleBar editorBar;
    private PullToRefreshGridView refreshView;
    private DragSortGridView gridView;
    private DragLayer dragLayer;
    private View.OnClickListener clickHandler;
    private View.OnLongClickListener longClickHandler;

    public ShelfBookController(BookShelfGridFragment fragment) {
        this.fragment = fragment;
    }

    void setGroupController(ShelfGroupController groupController) {
        this.groupController = groupController;
    }

    /** Makes the cells' click handlers: a book opens (or is ticked in the edit mode), a group opens. */
    public void init() {
        clickHandler = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = positionOf(v);
                ShelfBooks adapter = fragment.getAdapter();
                if (position < 0 || adapter == null || position >= adapter.getCount()
                        || (gridView != null && gridView.isEditMode())) {
                    return;
                }
                ShelfInfo info = adapter.getItem(position);
                if (info.getType() == ShelfInfo.TYPE_GROUP) {
                    groupController.open(position, adapter.isEditMode());
                } else if (adapter.isEditMode()) {
                    fragment.getEditorListener().onChecked(!info.getBook().isSelect(), position);
                } else {
                    openBook(info.getBook());
                }
            }
        };
        longClickHandler = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = positionOf(v);
                if (position < 0 || (gridView != null && gridView.isEditMode())) {
                    return false;
                }
                fragment.setEditMode(v, position);
                return true;
            }
        };
    }

    private static int positionOf(View v) {
        try {
            return Integer.parseInt(String.valueOf(v.getTag()));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public void findViews(View root) {
        editorBar = (KMShelfTitleBar) root.findViewById(R.id.shelf_title_bar);
        refreshView = (PullToRefreshGridView) root.findViewById(R.id.shelf_refresh_view);
        gridView = (DragSortGridView) refreshView.getRefreshableView();
        dragLayer = (DragLayer) root.findViewById(R.id.shelf_drag_layer);
        groupController.findViews(root);
    }

    /**
     * The editor bar: the avatar opens the side menu, search opens the search, "more" the shelf's
     * menu; in the edit mode its one button ends the editing.
     */
    public void initViews(View root) {
        editorBar.showNormalMode();
        editorBar.setOnClickListener(new BaseTitleBar.TitleBarClickListener() {
            @Override
            public void onLeftClick(View view) {
                if (fragment.getActivity() instanceof SlidingActivity) {
                    ((SlidingActivity) fragment.getActivity()).showMenu();
                }
            }

            @Override
            public void onRightClick(View view) {
                if (fragment.getAdapter() != null && fragment.getAdapter().isEditMode()) {
                    if (fragment.handleBottomBackPress()) {
                        exitEditMode();
                    }
                } else if (fragment.getActivity() != null) {
                    ReaderUtils.openSearch(fragment.getActivity(), 0, "", null);
                }
            }
        });
        editorBar.setOnMoreClickListener(new BaseTitleBar.MoreClickListener() {
            @Override
            public void onMoreClick(View view) {
                if (fragment.getPopupDialog() != null) {
                    fragment.getPopupDialog().show(view);
                }
            }
        });
    }

    /** Opens the book: a comic in the comic reader, any other in the reader, from the shelf. */
    void openBook(BaseBook book) {
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        if ("4".equals(book.getBookType())) {
            ReaderUtils.openComicReader(activity, book);
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(activity, "org.geometerplus.android.fbreader.FBReader");
        intent.putExtra("book", book);
        intent.setAction("action.fromShelf");
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show(R.string.shelf_cannot_open);
        }
    }

    /** A long press on the cell at position: it is picked up to be dragged, and the edit mode starts. */
    public void startEdit(View view, int position) {
        if (gridView != null) {
            gridView.startEditMode(position);
        }
        if (refreshView != null) {
            refreshView.onEnterEditMode();
        }
        fragment.getEditorListener().onEditStart(position, -1, position);
    }

    /** Leaves the edit mode: nothing ticked, the grid and the group panel at rest, the pull back. */
    public void exitEditMode() {
        fragment.applyEditAction(-1, false, -1);
        if (groupController.getAdapter() != null && groupController.getAdapter().isSelectMode()) {
            fragment.applyGroupAction(2, false, -1);
        }
        if (gridView != null && gridView.isEditMode()) {
            gridView.stopEditMode();
        }
        if (refreshView != null) {
            refreshView.onExitEditMode();
        }
        fragment.refreshEditorBar();
    }

    /** Whether the books being ticked are those of the open group. */
    public boolean isGroupEditing() {
        return groupController.isEditing();
    }

    /** The id of the open group, -1 when none is open. */
    public int getOpenGroupId() {
        return groupController.getGroupId();
    }

    /** The ticked books: those of the open group while it is being edited, else those of the shelf. */
    public List<BaseBook> getSelectedBooks() {
        if (groupController.isEditing()) {
            return groupController.getSelectedBooks();
        }
        return fragment.getAdapter().getSelectedBooks();
    }

    /** Pull to refresh: ShelfService syncs the cloud shelf into the local one and answers 2014003, then 20140014. */
    public void onRefresh() {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtil.show(R.string.shelf_no_network);
            onRefreshComplete();
            return;
        }
        ReaderUtils.startTask(fragment.getActivity(), RECEIVER, 20140014);
    }

    public void onRefreshComplete() {
        if (refreshView != null) {
            refreshView.onRefreshComplete();
        }
    }

    /** Shows the shelf as it is kept now. */
    public void refresh() {
        fragment.refreshShelf();
    }

    /** Asks ShelfService for the account's shelf (the books it was given, or the cloud's after a login). */
    public void refreshData() {
        if (fragment.getActivity() != null) {
            ReaderUtils.startTask(fragment.getActivity(), RECEIVER, 2014003);
        }
    }

    public void onResume() {
        if (refreshView != null) {
            refreshView.getHeaderLayout().resetUserInfo();
            refreshView.getHeaderLayout().resetUserAvatar();
        }
        fragment.refreshEditorBar();
    }

    /** The shelf tab came to the front. */
    public void onVisible() {
        fragment.refreshShelf();
        if (refreshView != null) {
            refreshView.getHeaderLayout().resetUserInfo();
        }
    }

    public void syncBooks() {
        fragment.refreshShelf();
    }

    public void syncGroups() {
        groupController.reload();
    }

    public void resetGroupLayout() {
        groupController.reload();
    }

    public void refreshBookLayout() {
        if (fragment.getAdapter() != null) {
            fragment.getAdapter().notifyDataSetChanged();
        }
    }

    public DragSortGridView getGridView() {
        return gridView;
    }

    public void setGridView(DragSortGridView gridView) {
        this.gridView = gridView;
    }

    public KMShelfTitleBar getEditorBar() {
        return editorBar;
    }

    public PullToRefreshGridView getRefreshView() {
        return refreshView;
    }

    public PullToRefreshGridView getShelfView() {
        return refreshView;
    }

    public DragLayer getDragLayer() {
        return dragLayer;
    }

    public View.OnClickListener getClickHandler() {
        return clickHandler;
    }

    public View.OnLongClickListener getLongClickHandler() {
        return longClickHandler;
    }
}
