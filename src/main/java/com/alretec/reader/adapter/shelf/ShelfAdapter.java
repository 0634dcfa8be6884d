/*
 * Backs the bookshelf grid as a drag-sortable adapter over BaseBook items. Each cell shows the
 * book's cover or title, plus a status badge in normal mode or a selected or unselected mark in
 * select mode. Selection is stored on the BaseBook objects, and every selection change refreshes
 * the grid and, when a Handler was given, posts a fixed message to it. moveItem and removeItem
 * report the new order to an OrderChangeListener only after a list position of zero or more has
 * been set. While the ShelfGroupGridView reports dragging, getView does not rebind cells.
 */
package com.alretec.reader.adapter.shelf;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alretec.reader.entities.BaseBook;
import com.alretec.reader.listener.OrderChangeListener;
import com.alretec.reader.util.Logger;
import com.alretec.reader.views.BookView;
import com.alretec.reader.views.ShelfGroupGridView;
import com.alretec.reader.views.dragsort.DragSortGridAdapter;
import com.km.common.ui.imageview.KMImageView;
import com.winter.reader.R;

import java.util.List;

public class ShelfAdapter extends DragSortGridAdapter<BaseBook> {
    private static final String TAG = "ShelfAdapter";
    private boolean editMode = false;
    /**
     * bindBookState uses this flag to choose between status badges (false) and the select mark
     * (true). The setter does not refresh the grid, so the caller must call notifyDataSetChanged
     * to redraw.
     */
    private boolean selectMode = false;
    private LayoutInflater inflater = null;
    private View.OnLongClickListener longClickListener;
    private View.OnClickListener clickListener;
    private Handler handler = null;
    private ShelfGroupGridView gridView = null;
    private OrderChangeListener orderListener;
    /**
     * Index handed back in onOrderChanged. The default of -1 stops order changes from being
     * reported.
     */
    private int listPosition = -1;

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }


    public ShelfAdapter(Context context) {
        // With no Handler, selection changes are not posted. With no grid view, getView always
        // rebinds.
        this(context, null, null);
    }

    public ShelfAdapter(Context context, Handler handler, ShelfGroupGridView view) {
        super(context, 3);
        this.handler = handler;
        this.gridView = view;
        inflater = LayoutInflater.from(context);
    }

    public void updateBooks(List<BaseBook> books) {
        if (books == null || books.size() == 0) {
            // A null or empty list clears the adapter instead of being stored.
            clear();
        } else {
            setItems(books);
        }
    }

    public void selectAll() {
        List<BaseBook> bookList = getItems();
        if (bookList != null) {
            for (int i = 0; i < bookList.size(); i++) {
                if (!bookList.get(i).isSelect()) {
                    bookList.get(i).setSelect(true);
                }
            }
            // The grid refresh and the Handler message both come after all flags are changed, so
            // whoever reacts sees the final state.
            notifyDataSetChanged();
            notifySelectionChanged();
        }
    }

    public void deselectAll() {
        List<BaseBook> bookList = getItems();
        if (bookList != null) {
            for (int i = 0; i < bookList.size(); i++) {
                if (bookList.get(i).isSelect()) {
                    bookList.get(i).setSelect(false);
                }
            }
            notifyDataSetChanged();
            notifySelectionChanged();
        }
    }

    public void notifySelectionChanged() {
        if (handler != null) {
            Message msg = handler.obtainMessage();
            // Whoever handles this message matches on this fixed what value, so the two must stay
            // in step.
            msg.what = 2015042316;
            handler.sendMessage(msg);
        }
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShelfViewHolder holder = null;
        Logger.log(TAG, "getView:====" + position);
        // A new cell is inflated, and its child views are cached in a ShelfViewHolder stored as
        // the cell's tag. Recycled cells reuse that holder.
        if (convertView == null) {
            holder = new ShelfViewHolder();
            convertView = inflater.inflate(R.layout.cp, null);
            holder.bookView = (BookView) convertView.findViewById(R.id.sn);
            holder.stateIcon = (KMImageView) convertView.findViewById(R.id.sq);
            holder.secondaryIcon = (KMImageView) convertView.findViewById(R.id.sr);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.sl);
            holder.selectView = (TextView) convertView.findViewById(R.id.sp);
            convertView.setTag(holder);
        } else if (gridView == null || !gridView.isDragging) {
            holder = (ShelfViewHolder) convertView.getTag();
        }
        // During a drag nothing is rebound, and a recycled cell is returned with its previous
        // contents.
        if (gridView == null || !gridView.isDragging) {
            bindBookItem(position, holder);
        }
        if (gridView != null && gridView.isDragging) {
        }
        return convertView;
    }

    private void bindBookItem(int position, ShelfViewHolder holder) {
        // A position past the end of the items leaves the cell as it was.
        if (position < getItems().size()) {
            BaseBook book = getItems().get(position);
            holder.container.setVisibility(View.VISIBLE);
            // A book whose type is "1" is bound with no image link, only its title, and the flag
            // true. Any other type or an empty type shows the cover from getImage_link.
            if ((book != null && !TextUtils.equals("1", book.getBookType())) || TextUtils.isEmpty(book.getBookType())) {
                holder.bookView.bindBook(book.getImage_link(), book.getTitle(), false);
            } else if (book != null && TextUtils.equals("1", book.getBookType())) {
                holder.bookView.bindBook(null, book.getTitle(), true);
            }
            if (null != longClickListener) {
                // The position is stored as a string tag so the shared click listeners can read it
                // back from the view. Listeners are attached only when a long-click listener has
                // been set.
                holder.bookView.setTag(position + "");
                holder.bookView.setOnLongClickListener(longClickListener);
                holder.bookView.setOnClickListener(clickListener);
            }
            bindBookState(book, holder, 0, position);
        }
    }

    public void setOnItemLongClickListener(View.OnLongClickListener listener) {
        this.longClickListener = listener;
    }

    public void setOnItemClickListener(View.OnClickListener mClickListener) {
        this.clickListener = mClickListener;
    }

    /**
     * 显示书籍状态标记，选书模式下显示选中状态
     */
    private void bindBookState(BaseBook book, ShelfViewHolder holder, int mode, int position) {
        //隐藏其他状态控件
        holder.stateIcon.setVisibility(View.GONE);
        // Hiding both icons first means a recycled cell drops any badges left from the book it
        // showed before.
        holder.secondaryIcon.setVisibility(View.GONE);


        // In normal mode one badge is chosen by priority. A book that is both gifted and new shows
        // two icons; otherwise the order is gifted, then time-free, then promoted, then new alone.
        // For example, a promoted new book shows only the promoted badge.
        if (!isSelectMode()) {
            holder.selectView.setVisibility(View.GONE);
            boolean isGive = book.getGived();
            boolean isNew = book.getIs_new() == 1;
            boolean isFree = book.isTimeFree();
            boolean isPromote = book.isPromoted();
            if (isGive && isNew) {
                holder.stateIcon.setImageResource(R.drawable.jp);
                holder.secondaryIcon.setImageResource(R.drawable.ju);

                holder.stateIcon.setVisibility(View.VISIBLE);
                holder.secondaryIcon.setVisibility(View.VISIBLE);
            } else if (isGive) {
                holder.stateIcon.setImageResource(R.drawable.ju);
                holder.stateIcon.setVisibility(View.VISIBLE);
            } else if (isFree) {

                holder.stateIcon.setImageResource(R.drawable.jt);
                holder.stateIcon.setVisibility(View.VISIBLE);
            } else if (isPromote) {
                holder.stateIcon.setImageResource(R.drawable.js);
                holder.stateIcon.setVisibility(View.VISIBLE);

            } else if (isNew) {
                holder.stateIcon.setImageResource(R.drawable.jp);
                holder.stateIcon.setVisibility(View.VISIBLE);
            }
            return;
        }

        // Select mode shows the select mark instead, and its background depends on the book's
        // isSelect flag.
        holder.selectView.setVisibility(View.VISIBLE);
        if (book.isSelect()) {

            holder.selectView.setBackgroundResource(R.drawable.mg);
        } else {

            holder.selectView.setBackgroundResource(R.drawable.mj);

        }
    }


    /**
     * Flips the select flag of only the book at position. An out-of-range position changes
     * nothing, but the grid is still refreshed and the selection message still posted.
     */
    public void toggleSelect(int position) {
        List<BaseBook> bookList = getItems();
        if (bookList != null) {
            for (int i = 0; i < bookList.size(); i++) {
                if (position == i)
                    if (bookList.get(i).isSelect()) {

                        bookList.get(i).setSelect(false);
                    } else {

                        bookList.get(i).setSelect(true);
                    }
            }
            notifyDataSetChanged();
            notifySelectionChanged();
        }
    }

    /**
     * @param position 选定某个书籍
     */
    public void selectItem(int position) {
        // Sets the flag rather than flipping it, so calling this on an already selected book
        // leaves it selected.
        List<BaseBook> bookList = getItems();
        if (bookList != null) {
            for (int i = 0; i < bookList.size(); i++) {
                if (position == i)
                    bookList.get(i).setSelect(true);
            }
            notifyDataSetChanged();
            notifySelectionChanged();
        }
    }

    /**
     * Has the same effect as deselectAll: every selected book is cleared, then the grid and the
     * Handler are notified.
     */
    public void clearSelection() {
        List<BaseBook> bookList = getItems();
        if (bookList != null) {
            for (int i = 0; i < bookList.size(); i++) {
                if (bookList.get(i).isSelect()) {
                    bookList.get(i).setSelect(false);
                }
            }
            notifyDataSetChanged();
            notifySelectionChanged();
        }
    }


    /**
     * Caches a cell's child views so recycled cells skip findViewById.
     */
    static class ShelfViewHolder {
        BookView bookView;
        KMImageView stateIcon;
        KMImageView secondaryIcon;
        RelativeLayout container;
        TextView selectView;

        public static <T extends View> T findCachedView(View parent, int id) {
            SparseArray<View> cachedView = (SparseArray<View>) parent.getTag();
            if (cachedView == null) {
                cachedView = new SparseArray<View>();
                parent.setTag(cachedView);
            }
            T childView = (T) cachedView.get(id);
            if (childView == null) {
                childView = (T) parent.findViewById(id);
                cachedView.put(id, childView);
            }
            return childView;
        }

    }

    // 移动书籍位置，并通知排序变化
    @Override
    public void moveItem(int fromPosition, int toPosition) {
        // Only toPosition is checked against the size, so fromPosition must already be valid.
        // Example: [A,B,C] with moveItem(0,2) removes A to give [B,C], then inserts at 2 to give [B,C,A].
        List<BaseBook> listData = getItems();
        if (listData != null && toPosition < listData.size()) {
            BaseBook item = listData.remove(fromPosition);
            getItems().add(toPosition, item);
            notifyDataSetChanged();
        }
        // The listener is told even when the move was skipped as out of range, and it receives the
        // current order.
        if (orderListener != null && listPosition >= 0) {
            orderListener.onOrderChanged(listPosition, getItems());
        }
    }

    public void setOrderListener(OrderChangeListener listener) {
        orderListener = listener;
    }

    public void setListPosition(int listPosition) {
        this.listPosition = listPosition;
    }

    // 移除书籍，并通知排序变化
    @Override
    public void removeItem(int position) {
        List<BaseBook> listData = getItems();
        // A position at or past the end is ignored, with no refresh and no notification.
        if (listData == null || position >= listData.size())
            return;
        BaseBook item = listData.remove(position);
        notifyDataSetChanged();
        if (orderListener != null && listPosition >= 0) {
            // Unlike in moveItem, a skipped removal never reaches the listener.
            orderListener.onOrderChanged(listPosition, listData);
        }
    }
}
