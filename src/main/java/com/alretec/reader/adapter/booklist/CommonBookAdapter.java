/*
 * Binds a list of books to rows of R.layout.cj. setBooks replaces the whole list, while subclasses
 * reach books directly and may notify in their own way. Each bind sets the row's click listener,
 * which passes the bound position and the book id to the one listener, if any.
 */
package com.alretec.reader.adapter.booklist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alretec.reader.entities.CommonBookItem;
import com.alretec.reader.views.Base2345ImageView;
import com.winter.reader.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain list of books, one row each (cover, name, comment, author, words). A tap on a row tells
 * the listener the row's position and the book's id.
 */
public class CommonBookAdapter extends RecyclerView.Adapter<CommonBookAdapter.BookViewHolder> {

    protected final Context context;
    /**
     * Owned by the adapter: setBooks copies entries in, so the caller's list can change later
     * without changing the rows.
     */
    protected final List<CommonBookItem> books = new ArrayList<>();
    private OnCommonBookClickListener listener;

    public CommonBookAdapter(Context context) {
        this.context = context;
    }

    /** Shows these books instead of the ones before; null shows none. */
    public void setBooks(List<CommonBookItem> list) {
        books.clear();
        if (list != null) {
            books.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setOnBookClickListener(OnCommonBookClickListener listener) {
        this.listener = listener;
    }

    @Override
    public BookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated from the adapter's own context rather than the parent's.
        return new BookViewHolder(LayoutInflater.from(context).inflate(R.layout.cj, parent, false));
    }

    @Override
    public void onBindViewHolder(BookViewHolder holder, final int position) {
        final CommonBookItem book = books.get(position);
        holder.cover.setImageURI(book.getImage_link());
        holder.title.setText(book.getTitle());
        // Null or empty comments become blank; others are trimmed, so padding from the server
        // doesn't shift the row.
        holder.comment.setText(TextUtils.isEmpty(book.getComment()) ? "" : book.getComment().trim());
        holder.author.setText(book.getAuthor());
        holder.words.setText(wordsText(book.getWord()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // position is the one captured at bind time.
                    listener.onItemClick(position, book.getId());
                }
            }
        });
    }

    /** "9999字" under ten thousand words, else in ten thousands: "12万字"; "" when not a number. */
    private static String wordsText(String word) {
        try {
            long count = Long.parseLong(word);
            // Integer division truncates: 123456 gives 12万字, 9999 gives 9999字 and exactly 10000
            // gives 1万字. A null, empty or non-numeric word count throws NumberFormatException and
            // shows nothing.
            return count < 10000 ? count + "字" : (count / 10000) + "万字";
        } catch (NumberFormatException e) {
            return "";
        }
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    static class BookViewHolder extends RecyclerView.ViewHolder {
        final Base2345ImageView cover;
        final TextView title;
        final TextView comment;
        final TextView author;
        final TextView words;

        BookViewHolder(View itemView) {
            super(itemView);
            cover = (Base2345ImageView) itemView.findViewById(R.id.cm);
            title = (TextView) itemView.findViewById(R.id.title);
            comment = (TextView) itemView.findViewById(R.id.rh);
            author = (TextView) itemView.findViewById(R.id.ri);
            words = (TextView) itemView.findViewById(R.id.rj);
        }
    }

    public interface OnCommonBookClickListener {
        void onItemClick(int position, String bookId);
    }
}
