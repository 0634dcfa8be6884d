/*
 * Lists share ways as plain text rows, one per ShareListBean, using each row's root view as its
 * TextView. The list from the constructor is read both when binding and when a row is tapped. A
 * tap passes the bean at the holder's current position to the listener set by
 * setOnWayClickListener.
 */
package com.alretec.reader.inviteDisciple.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alretec.reader.inviteDisciple.response.InviteDiscipleShareResponse;
import com.winter.reader.R;

import java.util.ArrayList;
import java.util.List;

/** The share ways of ShareDialog, one row each; tapping one hands it to the listener. */
public class InviteWayAdapter extends RecyclerView.Adapter<InviteWayAdapter.Holder> {

    /**
     * Receives the whole bean, so the receiver can choose the channel by its type and use its
     * title, content, link and QR code.
     */
    public interface OnWayClickListener {
        void onShareWaySelected(InviteDiscipleShareResponse.ShareListBean bean);
    }

    private final Context context;
    private final List<InviteDiscipleShareResponse.ShareListBean> ways;
    private OnWayClickListener listener;

    public InviteWayAdapter(Context context, List<InviteDiscipleShareResponse.ShareListBean> ways) {
        this.context = context;
        // A null list becomes an empty one, so counting and tapping need no null checks; a given
        // list is kept by reference.
        this.ways = ways == null ? new ArrayList<InviteDiscipleShareResponse.ShareListBean>() : ways;
    }

    public void setOnWayClickListener(OnWayClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return ways.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.invite_way_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        ((TextView) holder.itemView).setText(ways.get(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time; -1 means the holder no longer stands for an item, and the tap
                // is ignored.
                int at = holder.getAdapterPosition();
                if (listener != null && at >= 0) {
                    listener.onShareWaySelected(ways.get(at));
                }
            }
        });
    }

    /**
     * Holds only the root view, which invite_way_item must make a TextView for the cast in
     * onBindViewHolder.
     */
    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
