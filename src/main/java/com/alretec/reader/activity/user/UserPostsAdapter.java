/*
 * Keeps its own copy of a user's posts and binds them to rows of R.layout.user_post_item. setData
 * replaces the posts with the first page and addData appends later pages, each followed by a full
 * redraw; a row tap hands the bound post to the one listener, if set.
 */
package com.alretec.reader.activity.user;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alretec.reader.entities.UserPostEntity;
import com.winter.reader.R;

import java.util.ArrayList;
import java.util.List;

/** The rows of a user's posts on the profile page: title, text, time and counts; a tap tells the listener. */
public class UserPostsAdapter extends RecyclerView.Adapter<UserPostsAdapter.PostHolder> {

    public interface OnPostClickListener {
        void onPostClick(UserPostEntity post);
    }

    /**
     * The adapter owns this list: setData and addData copy into it, and getData hands out the live
     * list itself.
     */
    private final List<UserPostEntity> posts = new ArrayList<UserPostEntity>();
    private OnPostClickListener listener;

    public void setOnPostClickListener(OnPostClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<UserPostEntity> list) {
        posts.clear();
        // Null clears the rows.
        if (list != null) {
            posts.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addData(List<UserPostEntity> list) {
        // list must be non-null here.
        posts.addAll(list);
        notifyDataSetChanged();
    }

    public List<UserPostEntity> getData() {
        return posts;
    }

    @Override
    public PostHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PostHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.user_post_item, parent, false));
    }

    @Override
    public void onBindViewHolder(PostHolder holder, int position) {
        final UserPostEntity post = posts.get(position);
        holder.title.setText(post.getTitle());
        holder.content.setText(post.getContent());
        holder.time.setText(post.getTime());
        // Example: 3 likes and 7 replies show 赞 3  回复 7.
        holder.counts.setText("赞 " + post.getLike_count() + "  回复 " + post.getReply_count());
        // The listener is set anew on each bind and captures the post, so a recycled row opens the
        // post it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the tap does nothing.
                if (listener != null) {
                    listener.onPostClick(post);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }

    static class PostHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView content;
        final TextView time;
        final TextView counts;

        PostHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.user_post_title);
            content = (TextView) itemView.findViewById(R.id.user_post_content);
            time = (TextView) itemView.findViewById(R.id.user_post_time);
            counts = (TextView) itemView.findViewById(R.id.user_post_counts);
        }
    }
}
