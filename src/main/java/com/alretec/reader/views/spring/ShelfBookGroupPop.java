/*
 * Lets the reader pick a target group for the books ticked in the shelf's edit mode, and moves
 * them there with one tap. show reads the ticked books from the shelf's controller and builds the
 * rows: first a "new group" row, then each group on the shelf except the one open for editing,
 * with groups kept at row index minus one. A tap on a row moves the books, shows a toast and ends
 * editing through finishEditing. The OK button is hidden and onOk does nothing.
 */
package com.alretec.reader.views.spring;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.alretec.reader.entities.BaseBook;
import com.alretec.reader.entities.BookGroup;
import com.alretec.reader.entities.ShelfInfo;
import com.alretec.reader.frgt.user.BookShelfGridFragment;
import com.alretec.reader.models.BookInfoMod;
import com.alretec.reader.util.ToastUtil;
import com.winter.reader.R;

import java.util.ArrayList;
import java.util.List;

/** Moves the ticked books into a group the reader picks, or into a new one. */
public class ShelfBookGroupPop extends ShelfDialogPop {

    private List<BaseBook> books;
    private final List<BookGroup> groups = new ArrayList<BookGroup>();

    public ShelfBookGroupPop(Context context, AttributeSet attrs) {
        super(context, attrs);
        okView.setVisibility(View.GONE);
        titleView.setText(R.string.shelf_move_to_group);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is the "new group" row and passes id 0; row n passes the id of groups at n
                // - 1.
                moveTo(position == 0 ? 0 : groups.get(position - 1).getId());
            }
        });
    }

    /** Lists the groups but the one the books are in now, after "new group". */
    @Override
    public void show() {
        BookShelfGridFragment shelf = BookShelfGridFragment.getInstance();
        books = shelf.getBookController().getSelectedBooks();
        if (books.isEmpty()) {
            return;
        }
        // Outside group editing the id is -1, and the filter below compares each group's id
        // against it.
        int openGroup = shelf.getBookController().isGroupEditing() ? shelf.getBookController().getOpenGroupId() : -1;
        groups.clear();
        List<String> rows = new ArrayList<String>();
        rows.add(getContext().getString(R.string.shelf_new_group));
        for (ShelfInfo cell : BookInfoMod.getInstance().getShelfInfos()) {
            if (cell.getType() == ShelfInfo.TYPE_GROUP && cell.getGroup().getId() != openGroup) {
                groups.add(cell.getGroup());
                rows.add(cell.getGroup().getName());
            }
        }
        listView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, rows));
        super.show();
    }

    private void moveTo(int groupId) {
        BookInfoMod.getInstance().moveBooksToGroup(books, groupId);
        ToastUtil.show(R.string.shelf_moved);
        finishEditing();
    }

    @Override
    protected void onOk() {
    }
}
