/*
 * Lists followed users in a RecyclerView: setData replaces the rows and addData appends a page.
 * Each row is bound from its item, and a tap is passed to the listener set at that moment.
 */
package com.alretec.reader.bbs;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alretec.reader.bbs.model.entity.FollowEntity;
import com.alretec.reader.views.Base2345ImageView;
import com.winter.reader.R;

import java.util.ArrayList;
import java.util.List;

/** The followed users: avatar, nickname and bio; a tap goes to the listener. */
public class FollowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnFollowItemClickListener {
        void onItemClick(View view, FollowEntity.FollowItemEntity followItemEntity);
    }

    private final Context context;
    /**
     * The adapter keeps its own list. setData and addData copy the given elements in, and need a
     * non-null list.
     */
    private final List<FollowEntity.FollowItemEntity> data = new ArrayList<FollowEntity.FollowItemEntity>();
    private OnFollowItemClickListener listener;

    public FollowAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnFollowItemClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<FollowEntity.FollowItemEntity> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(List<FollowEntity.FollowItemEntity> list) {
        int start = data.size();
        data.addAll(list);
        // Only the appended range is announced. For example, 10 rows plus 5 inserts positions 10
        // to 14.
        notifyItemRangeInserted(start, list.size());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, hence the empty subclass. It holds only itemView,
        // so the views are looked up on every bind.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.social_follow_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final FollowEntity.FollowItemEntity item = data.get(position);
        View row = holder.itemView;
        ((Base2345ImageView) row.findViewById(R.id.social_avatar)).setImageURI(item.getAvatar());
        ((TextView) row.findViewById(R.id.social_name)).setText(item.getNickname());
        ((TextView) row.findViewById(R.id.social_content)).setText(item.getBio());
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the row is tapped, so one set after binding still gets
                // the tap. With none set, taps are ignored.
                if (listener != null) {
                    listener.onItemClick(v, item);
                }
            }
        });
    }
}
