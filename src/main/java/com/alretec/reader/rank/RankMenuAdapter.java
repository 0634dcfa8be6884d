/*
 * Renders the left-hand rank menu as a RecyclerView list of titles, highlighting every item whose
 * check flag is set. Each row reports its bound position to one OnMenuItemClickListener; the
 * adapter itself never changes the check flags, so the caller must update the items and notify the
 * adapter to move the highlight.
 */
package com.alretec.reader.rank;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alretec.reader.entities.response.RankMenuResponse;
import com.winter.reader.R;

import java.util.ArrayList;

public class RankMenuAdapter extends RecyclerView.Adapter<RankMenuAdapter.RankMenuViewHolder> {
    private Context context;
    private OnMenuItemClickListener clickListener;
    private ArrayList<RankMenuResponse.DataBean.ItemsBean> items;

    /**
     * Holds the row's background, its side indicator and its title, looked up once per inflated
     * row.
     */
    class RankMenuViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout container;
        public View indicator;
        public TextView titleText;

        public RankMenuViewHolder(View itemView) {
            super(itemView);
            this.container = (RelativeLayout) itemView.findViewById(R.id.ad5);
            this.indicator = itemView.findViewById(R.id.ad6);
            this.titleText = (TextView) itemView.findViewById(R.id.ad7);
        }
    }

    public interface OnMenuItemClickListener {
        void onItemClick(int position);
    }

    @Override
    public void onBindViewHolder(RankMenuViewHolder holder, int position) {
        renderMenuItem(holder, position);
    }

    @Override
    public RankMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMenuViewHolder(parent, viewType);
    }

    /**
     * Keeps the caller's list itself, so changes the caller makes to it show after a notify.
     */
    public RankMenuAdapter(Context context, ArrayList<RankMenuResponse.DataBean.ItemsBean> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnMenuItemClickListener listener) {
        this.clickListener = listener;
    }

    public RankMenuViewHolder createMenuViewHolder(ViewGroup parent, int viewType) {
        return new RankMenuViewHolder(LayoutInflater.from(this.context).inflate(R.layout.iu, parent, false));
    }

    public void renderMenuItem(RankMenuViewHolder holder, final int position) {
        // Both branches set every styled property, so a recycled row never keeps the look of a
        // previously bound item.
        if (this.items.get(position).isCheck()) {
            holder.container.setBackgroundColor(this.context.getResources().getColor(R.color.gi));
            holder.indicator.setBackgroundColor(this.context.getResources().getColor(R.color.h));
            holder.titleText.setText(this.items.get(position).getTitle());
            holder.titleText.setTextColor(this.context.getResources().getColor(R.color.h));
        } else {
            holder.container.setBackgroundColor(this.context.getResources().getColor(R.color.cq));
            holder.indicator.setBackgroundColor(this.context.getResources().getColor(R.color.cq));
            holder.titleText.setText(this.items.get(position).getTitle());
            holder.titleText.setTextColor(this.context.getResources().getColor(R.color.bm));
        }
        // A new listener is set on every bind; it captures the position at bind time, so rows
        // moved without a rebind report their old position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks before setOnItemClickListener is called are ignored.
                if (RankMenuAdapter.this.clickListener != null) {
                    RankMenuAdapter.this.clickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return this.items == null ? 0 : this.items.size();
    }
}
