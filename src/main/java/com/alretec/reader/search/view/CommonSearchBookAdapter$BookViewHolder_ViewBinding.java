/*
 * The constructor binds all seven views of a search row: it looks each one up by id in the row
 * view and stores it into the holder's package-visible field. unbind sets the same seven fields to
 * null and may run only once, because target marks whether the binding is still live.
 */
package com.alretec.reader.search.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alretec.reader.views.Base2345ImageView;
import com.winter.reader.R;

/**
 * Binds the fields of a search row that every search adapter's holder has; the subclasses'
 * bindings add their own.
 */
public class CommonSearchBookAdapter$BookViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder being bound; it is set to null by unbind, which is how a second unbind is
     * detected.
     */
    private CommonSearchBookAdapter.BookViewHolder target;

    @UiThread
    public CommonSearchBookAdapter$BookViewHolder_ViewBinding(CommonSearchBookAdapter.BookViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, and its message
        // names the quoted field.
        target.cover = Utils.findRequiredViewAsType(source, R.id.search_book_cover, "field 'cover'", Base2345ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.search_book_title, "field 'title'", TextView.class);
        target.author = Utils.findRequiredViewAsType(source, R.id.search_book_author, "field 'author'", TextView.class);
        target.intro = Utils.findRequiredViewAsType(source, R.id.search_book_intro, "field 'intro'", TextView.class);
        target.rank = Utils.findRequiredViewAsType(source, R.id.search_book_rank, "field 'rank'", TextView.class);
        target.tag_one = Utils.findRequiredViewAsType(source, R.id.search_book_tag_one, "field 'tag_one'", TextView.class);
        target.tag_two = Utils.findRequiredViewAsType(source, R.id.search_book_tag_two, "field 'tag_two'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommonSearchBookAdapter.BookViewHolder target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the holder's view references so the row's views are no longer held through it.
        target.cover = null;
        target.title = null;
        target.author = null;
        target.intro = null;
        target.rank = null;
        target.tag_one = null;
        target.tag_two = null;
    }
}
