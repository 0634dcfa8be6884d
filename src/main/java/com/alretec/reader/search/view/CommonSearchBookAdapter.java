/*
 * Holds the current search results and counts rows from them. bindViewHolder takes a
 * BookViewHolder, so it is an overload beside RecyclerView.Adapter's own bindViewHolder, not an
 * override; it fills only the shared fields. A subclass creates the holders and fills the rest
 * itself.
 */
package com.alretec.reader.search.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alretec.reader.search.model.SearchBookItem;
import com.alretec.reader.views.Base2345ImageView;
import com.winter.reader.R;

import java.util.ArrayList;

/**
 * The rows of a book search: cover, title, author and introduction of each SearchBookItem. A
 * subclass makes the holders (BookViewHolder or its own) and adds its labels; rank, tag_one and
 * tag_two are left to it. showCharacters lets it show the books' main characters too.
 */
public abstract class CommonSearchBookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;
    /**
     * Starts empty, but resetItems may set it to null, which getItemCount and bindViewHolder treat
     * as no rows.
     */
    protected ArrayList<SearchBookItem> items = new ArrayList<SearchBookItem>();
    protected boolean showCharacters;

    public CommonSearchBookAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public ArrayList<SearchBookItem> getItems() {
        return items;
    }

    public void setShowCharacters(boolean showCharacters) {
        this.showCharacters = showCharacters;
    }

    /**
     * The caller's list is kept as is, not copied, and every row is redrawn.
     */
    public void resetItems(ArrayList items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void bindViewHolder(BookViewHolder holder, int position) {
        // Nothing is bound for a null list or holder or a position past the end. Example: with 3
        // items, position 3 returns.
        if (items == null || holder == null || position >= items.size()) {
            return;
        }
        SearchBookItem item = items.get(position);
        if (item == null) {
            return;
        }
        holder.cover.setImageURI(item.getImageLink());
        holder.title.setText(item.getTitle());
        holder.author.setText(item.getAuthor());
        holder.intro.setText(item.getIntro());
        // Visibility is set both ways on every bind, so a recycled row never keeps the last book's
        // hidden or shown intro.
        holder.intro.setVisibility(TextUtils.isEmpty(item.getIntro()) ? View.GONE : View.VISIBLE);
    }

    /**
     * The fields are package-visible so that the binding class can assign them.
     */
    public static class BookViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.search_book_cover)
        Base2345ImageView cover;
        @BindView(R.id.search_book_title)
        TextView title;
        @BindView(R.id.search_book_author)
        TextView author;
        @BindView(R.id.search_book_intro)
        TextView intro;
        @BindView(R.id.search_book_rank)
        TextView rank;
        @BindView(R.id.search_book_tag_one)
        TextView tag_one;
        @BindView(R.id.search_book_tag_two)
        TextView tag_two;

        public BookViewHolder(View itemView) {
            super(itemView);
        }
    }
}
