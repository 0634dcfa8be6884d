/*
 * Holds one topic's comments and binds them to rows. setData replaces the comments and appendData
 * adds a page; both notify through notifyShown, which targets the wrapping adapter when one is set
 * so its extra rows stay in step. A like tap changes nothing here: the listener gets the requested
 * state, the row holder and the row index, and the screen later calls updateLikeState, which
 * changes the entity and redraws only that holder. Replies are passed straight to the listener.
 */
package com.alretec.reader.adapter.comment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alretec.reader.entities.TopicCommentEntity;
import com.km.common.ui.imageview.KMImageView;
import com.winter.reader.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The comment rows of a topic: avatar, name, time, text, like count and a reply button. Likes and
 * replies go to the CommentActionListener; the row shows a like only once the screen calls
 * updateLikeState. The list sits inside a wrapping adapter (headers, footer), which is the one
 * notified when the data changes.
 */
public class CommentListAdapter extends RecyclerView.Adapter<CommentListAdapter.CommentViewHolder> {

    private final Context context;
    private final List<TopicCommentEntity.CommentToTopic> comments = new ArrayList<>();
    /**
     * Set this before data arrives; until then notifications go to this adapter alone.
     */
    private RecyclerView.Adapter wrappedAdapter;
    private CommentActionListener commentActionListener;

    public CommentListAdapter(Context context) {
        this.context = context;
    }

    public interface CommentActionListener {
        /** isChecked is the like state the reader asks for. */
        void onLikeClick(boolean isChecked, TopicCommentEntity.CommentToTopic data, CommentViewHolder viewHolder, int position);

        void onReplyClick(TopicCommentEntity.CommentToTopic data);
    }

    public void setWrappedAdapter(RecyclerView.Adapter wrappedAdapter) {
        this.wrappedAdapter = wrappedAdapter;
    }

    public void setCommentActionListener(CommentActionListener commentActionListener) {
        this.commentActionListener = commentActionListener;
    }

    public void setData(List<TopicCommentEntity.CommentToTopic> list) {
        comments.clear();
        if (list != null) {
            comments.addAll(list);
        }
        // Notifies only the wrapper when one is set, not both.
        notifyShown();
    }

    public void appendData(List<TopicCommentEntity.CommentToTopic> list) {
        if (list != null) {
            comments.addAll(list);
        }
        notifyShown();
    }

    /** Marks the comment at position liked or not, changes its count by one and redraws the row. */
    public void updateLikeState(int position, boolean isChecked, CommentViewHolder viewHolder) {
        // Positions out of range, such as after the list was replaced while a request was pending,
        // are ignored.
        if (position < 0 || position >= comments.size()) {
            return;
        }
        TopicCommentEntity.CommentToTopic comment = comments.get(position);
        // The count changes only when the state actually flips, so repeating the same call does
        // not count twice. Example: count 5, not liked, isChecked true gives liked and 6; a second
        // true call leaves 6. Unliking at 0 stays at 0 through Math.max.
        if (comment.isLiked() != isChecked) {
            comment.setLiked(isChecked);
            comment.setLike_count(Math.max(0, comment.getLike_count() + (isChecked ? 1 : -1)));
        }
        // With a null holder only the data changes; the row shows it at its next bind.
        if (viewHolder != null) {
            bindLike(viewHolder, comment);
        }
    }

    private void notifyShown() {
        if (wrappedAdapter != null) {
            wrappedAdapter.notifyDataSetChanged();
        } else {
            notifyDataSetChanged();
        }
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommentViewHolder(LayoutInflater.from(context).inflate(R.layout.comment_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final CommentViewHolder holder, int position) {
        final TopicCommentEntity.CommentToTopic comment = comments.get(position);
        holder.avatarView.setImageURI(comment.getAvatar());
        holder.nameView.setText(comment.getNickname());
        holder.timeView.setText(comment.getTime());
        holder.contentView.setText(comment.getContent());
        bindLike(holder, comment);
        holder.likeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is looked up at tap time instead of using the bound position, so appends
                // or a new setData since the bind don't shift it; a comment no longer in the list
                // (-1) drops the tap.
                int row = comments.indexOf(comment);
                if (commentActionListener != null && row >= 0) {
                    // Passes the opposite of the current state as the request.
                    commentActionListener.onLikeClick(!comment.isLiked(), comment, holder, row);
                }
            }
        });
        holder.replyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commentActionListener != null) {
                    commentActionListener.onReplyClick(comment);
                }
            }
        });
    }

    private void bindLike(CommentViewHolder holder, TopicCommentEntity.CommentToTopic comment) {
        // The selected state drives the liked look; the text is the count.
        holder.likeView.setSelected(comment.isLiked());
        holder.likeView.setText(String.valueOf(comment.getLike_count()));
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    public static class CommentViewHolder extends RecyclerView.ViewHolder {
        final KMImageView avatarView;
        final TextView nameView;
        final TextView timeView;
        final TextView contentView;
        final TextView likeView;
        final TextView replyView;

        CommentViewHolder(View itemView) {
            super(itemView);
            avatarView = (KMImageView) itemView.findViewById(R.id.comment_avatar);
            nameView = (TextView) itemView.findViewById(R.id.comment_name);
            timeView = (TextView) itemView.findViewById(R.id.comment_time);
            contentView = (TextView) itemView.findViewById(R.id.comment_content);
            likeView = (TextView) itemView.findViewById(R.id.comment_like);
            replyView = (TextView) itemView.findViewById(R.id.comment_reply);
        }
    }
}
