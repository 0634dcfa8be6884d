/*
 * Lists the reader's own book comments in a RecyclerView. setData replaces the whole list and
 * addData appends a page with a range-insert notification. Each row's tap passes that row's
 * comment to the listener set through setOnItemClickListener.
 */
package com.alretec.reader.bookcomment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alretec.reader.entities.UserGeneralInfoEntity;
import com.winter.reader.R;

import java.util.ArrayList;
import java.util.List;

/** The reader's own book comments: the book, the stars, the text and when; a tap goes to the listener. */
public class MyBookCommentAdapter extends RecyclerView.Adapter<MyBookCommentAdapter.Holder> {

    public interface OnItemClickListener {
        /**
         * Despite its name, the second argument is the comment itself, not its index.
         */
        void onItemClick(View v, UserGeneralInfoEntity.CommentEntity position);
    }

    private final Context context;
    private final List<UserGeneralInfoEntity.CommentEntity> data = new ArrayList<UserGeneralInfoEntity.CommentEntity>();
    /**
     * Read at tap time, so a listener set after binding still gets taps; while it is null, taps
     * are ignored.
     */
    private OnItemClickListener listener;

    public MyBookCommentAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<UserGeneralInfoEntity.CommentEntity> comments) {
        data.clear();
        // A null list empties the adapter.
        if (comments != null) {
            data.addAll(comments);
        }
        notifyDataSetChanged();
    }

    public void addData(List<UserGeneralInfoEntity.CommentEntity> comments) {
        // Unlike setData, comments must not be null. Only the new range is announced: 10 rows plus
        // 5 new ones gives an insert of 5 at position 10.
        int start = data.size();
        data.addAll(comments);
        notifyItemRangeInserted(start, comments.size());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.social_my_comment_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final UserGeneralInfoEntity.CommentEntity comment = data.get(position);
        holder.book.setText(comment.getBook_title());
        // Integer halving of the doubled score: 7 shows as 3 stars.
        holder.score.setText(context.getString(R.string.social_stars, comment.getScore() / 2));
        holder.content.setText(comment.getContent());
        holder.time.setText(comment.getTime());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, comment);
                }
            }
        });
    }

    /**
     * Looks up the four text views once per created row, so binding only sets text.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView book;
        final TextView score;
        final TextView content;
        final TextView time;

        Holder(View view) {
            super(view);
            book = (TextView) view.findViewById(R.id.social_book);
            score = (TextView) view.findViewById(R.id.social_score);
            content = (TextView) view.findViewById(R.id.social_content);
            time = (TextView) view.findViewById(R.id.social_time);
        }
    }
}
