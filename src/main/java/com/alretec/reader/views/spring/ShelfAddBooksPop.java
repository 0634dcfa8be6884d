/*
 * Offers the shelf's books of type TYPE_BOOK as a multiple-choice list and moves the ticked ones
 * into a given group. show(groupId) collects those books from BookInfoMod in shelf order and keeps
 * books and titles at matching indexes. onOk reads the ticked positions back against that list,
 * moves those books, hides the pop and messages the shelf's handler.
 */
package com.alretec.reader.views.spring;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alretec.reader.entities.BaseBook;
import com.alretec.reader.entities.ShelfInfo;
import com.alretec.reader.frgt.user.BookShelfGridFragment;
import com.alretec.reader.models.BookInfoMod;
import com.alretec.reader.util.ToastUtil;
import com.winter.reader.R;

import java.util.ArrayList;
import java.util.List;

/** Adds books of the shelf that are in no group to the open group: the reader ticks them. */
public class ShelfAddBooksPop extends ShelfDialogPop {

    /**
     * Index i here is row i of the list, which onOk relies on when it maps ticked positions back
     * to books.
     */
    private final List<BaseBook> books = new ArrayList<BaseBook>();
    private int groupId;

    public ShelfAddBooksPop(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleView.setText(R.string.shelf_add_books);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
    }

    public void show(int groupId) {
        this.groupId = groupId;
        books.clear();
        List<String> titles = new ArrayList<String>();
        for (ShelfInfo cell : BookInfoMod.getInstance().getShelfInfos()) {
            if (cell.getType() == ShelfInfo.TYPE_BOOK) {
                books.add(cell.getBook());
                titles.add(cell.getBook().getTitle());
            }
        }
        // With nothing to list, the pop stays hidden and only a toast is shown.
        if (books.isEmpty()) {
            ToastUtil.show(R.string.shelf_nothing_to_add);
            return;
        }
        listView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_multiple_choice, titles));
        // Clears ticks left from an earlier showing, so a new list starts unticked.
        listView.clearChoices();
        show();
    }

    @Override
    protected void onOk() {
        List<BaseBook> ticked = new ArrayList<BaseBook>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < books.size(); i++) {
            // A row counts only when its entry is true; rows never touched read false.
            if (checked != null && checked.get(i)) {
                ticked.add(books.get(i));
            }
        }
        // With nothing ticked, the pop just closes, without moving books or messaging the shelf.
        if (ticked.isEmpty()) {
            hide();
            return;
        }
        BookInfoMod.getInstance().moveBooksToGroup(ticked, groupId);
        hide();
        BookShelfGridFragment shelf = BookShelfGridFragment.getInstance();
        if (shelf.getHandler() != null) {
            // The same pair of messages finishEditing sends after books change; unlike
            // finishEditing, nothing here leaves edit mode.
            shelf.getHandler().sendEmptyMessage(9991);
            shelf.getHandler().sendEmptyMessage(9992);
        }
    }
}
