package com.alretec.reader.controller;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alretec.reader.adapter.shelf.ShelfAdapter;
import com.alretec.reader.entities.BaseBook;
import com.alretec.reader.entities.ShelfInfo;
import com.alretec.reader.frgt.user.BookShelfGridFragment;
import com.alretec.reader.listener.OrderChangeListener;
import com.alretec.reader.models.BookInfoMod;
import com.alretec.reader.util.ToastUtil;
import com.alretec.reader.views.ShelfGroupGridView;
import com.winter.reader.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The panel of an open group over the shelf: the group's name (tapped, it can be edited), its
 * books in a grid and a button to add books. A long press on a book ticks it (the group's edit
 * mode) and picks it up: let go on another book's place it takes that place, let go outside the
 * grid it leaves the group. Each such change is kept (BookInfoMod.saveGroupBooks).
 */
public class ShelfGroupController implements OrderChangeListener {

    private final BookShelfGridFragment fragment;
    private ShelfBookController bookController;
    private RelativeLayout groupLayout;
    private TextView nameView;
    private EditText nameEdit;
    private ShelfGroupGridView gridView;
    private ShelfAdapter adapter;

    private int groupId = -1;
    private String groupName;
    private int groupIndex = -1;
    private int groupPosition = -1;
    private boolean inputMode = false;

    public ShelfGroupController(BookShelfGridFragment fragment) {
        this.fragment = fragment;
    }

    public void setBookController(ShelfBookController bookController) {
        this.bookController = bookController;
        bookController.setGroupController(this);
    }

    /** No group is open yet. */
    public void init() {
        groupId = -1;
        groupIndex = -1;
        groupPosition = -1;
        inputMode = false;
    }

    void findViews(View root) {
        groupLayout = (RelativeLayout) root.findViewById(R.id.shelf_group_layout);
        nameView = (TextView) root.findViewById(R.id.shelf_group_title);
        nameEdit = (EditText) root.findViewById(R.id.shelf_group_title_edit);
        gridView = (ShelfGroupGridView) root.findViewById(R.id.shelf_group_grid);
        adapter = new ShelfAdapter(root.getContext(), fragment.getHandler(), gridView);
        adapter.setOrderListener(this);
        adapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBookClick(positionOf(v));
            }
        });
        adapter.setOnItemLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return startDrag(v, positionOf(v));
            }
        });
        gridView.setAdapter(adapter);
        groupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap beside the panel is the back key.
                fragment.handleBackPressed();
            }
        });
        nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setInputMode(true);
            }
        });
        nameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE && updateGroupName()) {
                    saveGroupName();
                    setInputMode(false);
                }
                return true;
            }
        });
        root.findViewById(R.id.shelf_group_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragment.getAddBooksPop() != null && groupId > 0) {
                    fragment.getAddBooksPop().show(groupId);
                }
            }
        });
    }

    private static int positionOf(View v) {
        try {
            return Integer.parseInt(String.valueOf(v.getTag()));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Opens the group of the shelf's cell at index; editing opens it with its books to be ticked. */
    public void open(int index, boolean editing) {
        if (groupLayout == null || fragment.getAdapter() == null || index < 0 || index >= fragment.getAdapter().getCount()) {
            return;
        }
        ShelfInfo info = fragment.getAdapter().getItem(index);
        if (info.getType() != ShelfInfo.TYPE_GROUP) {
            return;
        }
        show(index, info);
        groupLayout.setVisibility(View.VISIBLE);
        if (editing) {
            applyAction(2, true, -1);
            if (fragment.getBottomPop() != null) {
                fragment.getBottomPop().refreshState();
            }
        }
    }

    private void show(int index, ShelfInfo info) {
        groupIndex = index;
        groupId = info.getGroup().getId();
        groupName = info.getGroup().getName();
        nameView.setText(groupName);
        adapter.setListPosition(groupIndex);
        adapter.updateBooks(new ArrayList<BaseBook>(info.getGroup().getBooks()));
    }

    /** Reads the open group again: after its books changed elsewhere; a group gone closes the panel. */
    public void reload() {
        if (!isOpen()) {
            return;
        }
        List<ShelfInfo> cells = BookInfoMod.getInstance().getShelfInfos();
        for (int i = 0; i < cells.size(); i++) {
            if (cells.get(i).getType() == ShelfInfo.TYPE_GROUP && cells.get(i).getGroup().getId() == groupId) {
                show(i, cells.get(i));
                return;
            }
        }
        closePanel();
    }

    private boolean isOpen() {
        return groupLayout != null && groupLayout.getVisibility() == View.VISIBLE && groupId > 0;
    }

    /** The open group's books are being ticked. */
    boolean isEditing() {
        return isOpen() && adapter.isSelectMode();
    }

    List<BaseBook> getSelectedBooks() {
        List<BaseBook> books = new ArrayList<BaseBook>();
        for (BaseBook book : adapter.getItems()) {
            if (book.isSelect()) {
                books.add(book);
            }
        }
        return books;
    }

    private void onBookClick(int position) {
        if (position < 0 || position >= adapter.getCount()) {
            return;
        }
        if (adapter.isSelectMode()) {
            adapter.toggleSelect(position);
        } else {
            bookController.openBook(adapter.getItem(position));
        }
    }

    /** A long press on the book at position: it is ticked, and follows the finger until let go. */
    private boolean startDrag(final View view, final int position) {
        if (position < 0 || position >= adapter.getCount()) {
            return false;
        }
        groupPosition = position;
        if (!adapter.isSelectMode()) {
            fragment.enterGroupEditMode(1, position);
            if (fragment.getBottomPop() != null) {
                fragment.getBottomPop().show();
                fragment.getBottomPop().refreshState();
            }
        }
        gridView.isDragging = true;
        if (view.getParent() != null) {
            view.getParent().requestDisallowInterceptTouchEvent(true);
        }
        view.setOnTouchListener(new View.OnTouchListener() {
            private float startX = Float.NaN;
            private float startY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_MOVE:
                        if (Float.isNaN(startX)) {
                            startX = event.getRawX();
                            startY = event.getRawY();
                        }
                        v.setTranslationX(event.getRawX() - startX);
                        v.setTranslationY(event.getRawY() - startY);
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        v.setTranslationX(0);
                        v.setTranslationY(0);
                        v.setOnTouchListener(null);
                        gridView.isDragging = false;
                        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                            drop(position, event.getRawX(), event.getRawY());
                        }
                        adapter.notifyDataSetChanged();
                        return true;
                    default:
                        return false;
                }
            }
        });
        return true;
    }

    /** Let go at the screen point: on another book's place it takes it, outside the grid it leaves the group. */
    private void drop(int from, float rawX, float rawY) {
        int[] origin = new int[2];
        gridView.getLocationOnScreen(origin);
        int x = (int) rawX - origin[0];
        int y = (int) rawY - origin[1];
        if (x < 0 || y < 0 || x > gridView.getWidth() || y > gridView.getHeight()) {
            adapter.removeItem(from);
            return;
        }
        int to = gridView.pointToPosition(x, y);
        if (to != ShelfGroupGridView.INVALID_POSITION && to != from) {
            adapter.moveItem(from, to);
        }
    }

    /** The open group's books were moved or one was taken out: the group keeps them so. */
    @Override
    public void onOrderChanged(int listPosition, List<BaseBook> books) {
        if (groupId <= 0) {
            return;
        }
        BookInfoMod.getInstance().saveGroupBooks(groupId, books);
        fragment.refreshShelf();
        if (books.isEmpty()) {
            closePanel();
        } else {
            reload();
        }
    }

    /** Ticking in the open group: editType 0 or 1 ticks the book at groupPosition, 2 none; mode false ends it. */
    public void applyAction(int editType, boolean mode, int groupPosition) {
        if (adapter == null) {
            return;
        }
        adapter.setSelectMode(mode);
        adapter.clearSelection();
        if (mode && (editType == 0 || editType == 1) && groupPosition >= 0 && groupPosition < adapter.getCount()) {
            adapter.selectItem(groupPosition);
        }
    }

    /** 1 the group's books are ticked, 0 they are not. */
    public void setMode(int mode) {
        applyAction(2, mode == 1, -1);
    }

    public ShelfAdapter getAdapter() {
        return adapter;
    }

    public RelativeLayout getGroupLayout() {
        return groupLayout;
    }

    public boolean isInputMode() {
        return inputMode;
    }

    /** true: the name can be edited (with the keyboard up); false: it is shown. */
    public void setInputMode(boolean inputMode) {
        this.inputMode = inputMode;
        if (nameEdit == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) nameEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMode) {
            nameEdit.setText(groupName);
            nameEdit.setSelection(nameEdit.getText().length());
            nameView.setVisibility(View.GONE);
            nameEdit.setVisibility(View.VISIBLE);
            fragment.setSoftInputMode2(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            fragment.addIgnoredView2(nameEdit);
            nameEdit.requestFocus();
            if (imm != null) {
                imm.showSoftInput(nameEdit, InputMethodManager.SHOW_IMPLICIT);
            }
        } else {
            if (imm != null) {
                imm.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
            }
            nameEdit.setVisibility(View.GONE);
            nameView.setVisibility(View.VISIBLE);
        }
    }

    /** Whether the name given is one: an empty name is refused with a word. */
    public boolean updateGroupName() {
        String name = inputMode ? nameEdit.getText().toString().trim() : groupName;
        if (name == null || name.length() == 0) {
            ToastUtil.show(R.string.shelf_group_name_empty);
            return false;
        }
        return true;
    }

    /** Keeps the name edited as the group's name. */
    public void saveGroupName() {
        String name = nameEdit.getText().toString().trim();
        if (groupId > 0 && name.length() > 0 && !name.equals(groupName)) {
            BookInfoMod.getInstance().renameGroup(groupId, name);
            groupName = name;
            nameView.setText(name);
            fragment.refreshShelf();
        }
    }

    /** Puts the name editor and then the panel away. */
    public void hideNameEditor() {
        setInputMode(false);
        closePanel();
    }

    public void closePanel() {
        if (groupLayout == null) {
            return;
        }
        if (inputMode) {
            setInputMode(false);
        }
        if (adapter.isSelectMode()) {
            applyAction(2, false, -1);
        }
        groupLayout.setVisibility(View.GONE);
        groupId = -1;
        groupIndex = -1;
        groupPosition = -1;
        // The edit bar goes on counting the shelf's books while they are edited, else it goes.
        if (fragment.getBottomPop() != null && fragment.getBottomPop().isShowing()) {
            if (fragment.getAdapter() != null && fragment.getAdapter().isEditMode()) {
                fragment.getBottomPop().refreshState();
            } else {
                fragment.handleBottomBackPress();
            }
        }
    }

    /** How many of the open group's books are ticked. */
    public int getCheckedCount() {
        return adapter == null ? 0 : getSelectedBooks().size();
    }

    public void setGroupIndex(int index) {
        this.groupIndex = index;
    }

    /** The place in the group of the book last pressed long. */
    public int getGroupPosition() {
        return groupPosition;
    }

    /** How many books the open group holds. */
    public int getGroupCount() {
        return adapter == null || !isOpen() ? 0 : adapter.getCount();
    }

    public int getGroupId() {
        return groupId;
    }
}
