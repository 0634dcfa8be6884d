/*
 * Confirms, then performs, the removal of the books ticked in the shelf's edit mode. show takes
 * the ticked list from the controller and puts its size into the title. onOk removes that same
 * list through BookInfoMod, shows the count in a toast and ends editing through finishEditing.
 */
package com.alretec.reader.views.spring;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alretec.reader.entities.BaseBook;
import com.alretec.reader.frgt.user.BookShelfGridFragment;
import com.alretec.reader.models.BookInfoMod;
import com.alretec.reader.util.ToastUtil;
import com.winter.reader.R;

import java.util.List;

/** Asks before the ticked books are taken off the shelf. */
public class ShelfDelBookPop extends ShelfDialogPop {

    private List<BaseBook> books;

    public ShelfDelBookPop(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView.setVisibility(View.GONE);
        okView.setText(R.string.shelf_delete);
    }

    @Override
    public void show() {
        books = BookShelfGridFragment.getInstance().getBookController().getSelectedBooks();
        // With no ticked books the pop is not shown at all.
        if (books.isEmpty()) {
            return;
        }
        titleView.setText(getContext().getString(R.string.shelf_delete_question, books.size()));
        super.show();
    }

    @Override
    protected void onOk() {
        BookInfoMod.getInstance().removeBooksFromShelf(books);
        ToastUtil.show(getContext().getString(R.string.shelf_deleted, books.size()));
        finishEditing();
    }
}
