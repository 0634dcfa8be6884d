/*
 * Adds the three result-specific views of a SearchResultBookViewHolder on top of the base holder
 * binding. The superclass constructor runs first and binds the inherited views. unbind clears this
 * class's own fields and then hands off to the superclass.
 */
package com.alretec.reader.search.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.winter.reader.R;

public class SearchResultBookAdapter$SearchResultBookViewHolder_ViewBinding extends CommonSearchBookAdapter$BookViewHolder_ViewBinding {
    private SearchResultBookAdapter.SearchResultBookViewHolder target;

    @UiThread
    public SearchResultBookAdapter$SearchResultBookViewHolder_ViewBinding(SearchResultBookAdapter.SearchResultBookViewHolder target, View source) {
        super(target, source);

        this.target = target;

        target.left_resource_tv = Utils.findRequiredViewAsType(source, R.id.ak3, "field 'left_resource_tv'", ImageView.class);
        target.from_platform_name = Utils.findRequiredViewAsType(source, R.id.ak5, "field 'from_platform_name'", TextView.class);
        target.charactersView = Utils.findRequiredViewAsType(source, R.id.ak4, "field 'charactersView'", TextView.class);
    }

    @Override
    public void unbind() {
        SearchResultBookAdapter.SearchResultBookViewHolder target = this.target;
        // A second unbind at this level throws before any field or the superclass is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.left_resource_tv = null;
        target.from_platform_name = null;
        target.charactersView = null;

        // Called last, so the inherited fields are cleared only after this level has passed its
        // own double-unbind check.
        super.unbind();
    }
}
