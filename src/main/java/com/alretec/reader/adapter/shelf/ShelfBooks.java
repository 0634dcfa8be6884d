package com.alretec.reader.adapter.shelf;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alretec.reader.entities.BaseBook;
import com.alretec.reader.entities.BookGroup;
import com.alretec.reader.entities.ShelfInfo;
import com.alretec.reader.models.BookInfoMod;
import com.alretec.reader.views.BookView;
import com.alretec.reader.views.dragsort.DragSortGridView;
import com.alretec.reader.views.dragsort.DragSortGridAdapter;
import com.km.common.ui.imageview.KMImageView;
import com.winter.reader.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The shelf's cells (ShelfInfo): books and groups of books. In the edit mode each book shows
 * whether it is ticked; each change of the ticks is posted to the handler (what 2015030617). A
 * drag that moves a cell keeps the new order (BookInfoMod.saveShelfOrder).
 */
public class ShelfBooks extends DragSortGridAdapter<ShelfInfo> {

    private static final int TYPE_BOOK = 0;
    private static final int TYPE_GROUP = 1;
    private static final int[] GROUP_COVERS = {R.id.shelf_group_cover0, R.id.shelf_group_cover1,
            R.id.shelf_group_cover2, R.id.shelf_group_cover3};

    private final Context context;
    private final LayoutInflater inflater;
    private final Handler handler;
    private final DragSortGridView gridView;
    private boolean editMode = false;
    private boolean hasSelection = false;
    private int dropTarget = -1;
    private View.OnClickListener clickHandler;
    private View.OnLongClickListener longClickHandler;

    public ShelfBooks(Context context, ArrayList<ShelfInfo> shelfInfos, Handler handler, DragSortGridView gridView) {
        super(context, 3);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.handler = handler;
        this.gridView = gridView;
        setShelfInfos(shelfInfos);
    }

    /** Shows these cells in place of the ones before (none for null). */
    public void setShelfInfos(List<ShelfInfo> shelfInfos) {
        if (shelfInfos == null || shelfInfos.isEmpty()) {
            clear();
        } else {
            setItems(new ArrayList<ShelfInfo>(shelfInfos));
        }
    }

    public List<ShelfInfo> getShelfInfos() {
        return getItems();
    }

    public boolean isEditMode() {
        return editMode;
    }

    /** Leaving the edit mode unticks every book. */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (!editMode) {
            setAllChecked(false);
        }
        notifyDataSetChanged();
    }

    public boolean hasSelection() {
        return hasSelection;
    }

    public void setHasSelection(boolean hasSelection) {
        this.hasSelection = hasSelection;
    }

    /** Ticks or unticks the book of the cell at position. */
    public void setChecked(boolean checked, int position) {
        if (position >= 0 && position < getCount() && getItem(position).getType() == ShelfInfo.TYPE_BOOK) {
            getItem(position).getBook().setSelect(checked);
            notifyDataSetChanged();
            notifySelectionChanged();
        }
    }

    public void selectAll() {
        setAllChecked(true);
        notifyDataSetChanged();
        notifySelectionChanged();
    }

    public void deselectAll() {
        setAllChecked(false);
        notifyDataSetChanged();
        notifySelectionChanged();
    }

    /** The ticked books, in shelf order. */
    public List<BaseBook> getSelectedBooks() {
        List<BaseBook> books = new ArrayList<BaseBook>();
        for (ShelfInfo info : getItems()) {
            if (info.getType() == ShelfInfo.TYPE_BOOK && info.getBook().isSelect()) {
                books.add(info.getBook());
            }
        }
        return books;
    }

    /** Editing to move: only the book at position is ticked. */
    public void startMove(int position) {
        startWith(position);
    }

    /** Editing begun by a long press: only the pressed book is ticked. */
    public void startDelete(int position) {
        startWith(position);
    }

    /** Editing from the menu: nothing is ticked. */
    public void startManage() {
        startWith(-1);
    }

    private void startWith(int position) {
        setAllChecked(false);
        if (position >= 0 && position < getCount() && getItem(position).getType() == ShelfInfo.TYPE_BOOK) {
            getItem(position).getBook().setSelect(true);
        }
        notifyDataSetChanged();
        notifySelectionChanged();
    }

    private void setAllChecked(boolean checked) {
        for (ShelfInfo info : getItems()) {
            if (info.getType() == ShelfInfo.TYPE_BOOK) {
                info.getBook().setSelect(checked);
            }
        }
    }

    private void notifySelectionChanged() {
        if (handler != null) {
            handler.sendEmptyMessage(2015030617);
        }
    }

    /** action 1: the dragged book is over the cell at position (view obj), which is marked; 0: it left. */
    public void onGroupAction(int action, int groupPosition, View obj) {
        dropTarget = action == 1 ? groupPosition : -1;
        if (obj != null) {
            obj.setActivated(action == 1);
        }
    }

    public void setClickHandler(View.OnClickListener clickHandler) {
        this.clickHandler = clickHandler;
    }

    public void setLongClickHandler(View.OnLongClickListener longClickHandler) {
        this.longClickHandler = longClickHandler;
    }

    /** A drag moved the cell from to the place to: the new order is kept. */
    @Override
    public void moveItem(int from, int to) {
        super.moveItem(from, to);
        BookInfoMod.getInstance().saveShelfOrder(getItems());
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getType() == ShelfInfo.TYPE_GROUP ? TYPE_GROUP : TYPE_BOOK;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShelfInfo info = getItem(position);
        if (getItemViewType(position) == TYPE_GROUP) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.shelf_group_item, parent, false);
            }
            bindGroup(convertView, info.getGroup());
        } else {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.cp, parent, false);
                convertView.setBackgroundResource(R.drawable.shelf_cell_bg);
            }
            bindBook(convertView, info.getBook());
        }
        convertView.setTag(String.valueOf(position));
        convertView.setOnClickListener(clickHandler);
        convertView.setOnLongClickListener(longClickHandler);
        convertView.setActivated(position == dropTarget);
        // The picked up cell is carried by the drag layer; its place stays empty.
        boolean picked = gridView != null && gridView.isEditMode() && gridView.getDragPosition() == position;
        convertView.setVisibility(picked ? View.INVISIBLE : View.VISIBLE);
        return convertView;
    }

    private void bindBook(View cell, BaseBook book) {
        BookView bookView = (BookView) cell.findViewById(R.id.sn);
        KMImageView stateIcon = (KMImageView) cell.findViewById(R.id.sq);
        View secondaryIcon = cell.findViewById(R.id.sr);
        TextView selectView = (TextView) cell.findViewById(R.id.sp);
        // Type "1" is a local file: no cover, the title on a plain one.
        boolean local = TextUtils.equals("1", book.getBookType());
        bookView.bindBook(local ? null : book.getImage_link(), book.getTitle(), local);
        // Clicks belong to the cell, which carries the position.
        bookView.setClickable(false);
        bookView.setLongClickable(false);
        secondaryIcon.setVisibility(View.GONE);
        if (editMode) {
            stateIcon.setVisibility(View.GONE);
            selectView.setVisibility(View.VISIBLE);
            selectView.setBackgroundResource(book.isSelect() ? R.drawable.mg : R.drawable.mj);
        } else {
            selectView.setVisibility(View.GONE);
            if (book.getIs_new() == 1) {
                stateIcon.setImageResource(R.drawable.jp);
                stateIcon.setVisibility(View.VISIBLE);
            } else {
                stateIcon.setVisibility(View.GONE);
            }
        }
    }

    private void bindGroup(View cell, BookGroup group) {
        List<BaseBook> books = group.getBooks();
        for (int i = 0; i < GROUP_COVERS.length; i++) {
            KMImageView cover = (KMImageView) cell.findViewById(GROUP_COVERS[i]);
            if (i < books.size()) {
                cover.setVisibility(View.VISIBLE);
                String link = books.get(i).getImage_link();
                if (TextUtils.isEmpty(link) || TextUtils.equals("1", books.get(i).getBookType())) {
                    cover.setImageResource(R.drawable.shelf_cover_plain);
                } else {
                    cover.setImageURI(link);
                }
            } else {
                cover.setVisibility(View.INVISIBLE);
            }
        }
        ((TextView) cell.findViewById(R.id.shelf_group_name)).setText(group.getName());
        ((TextView) cell.findViewById(R.id.shelf_group_count)).setText(
                context.getString(R.string.shelf_group_count, books.size()));
    }
}
