/*
 * Shows the invite page's mixed list in a RecyclerView, with one shared row layout for every kind
 * of row. Each row's view type is its IncomeDetails dataType, and onBindViewHolder sets the three
 * text fields differently for each kind. setData swaps the whole list and redraws it. Only
 * envelope rows get a click handler, and it reports the holder's position at tap time to the
 * listener from setOnItemClickListener.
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

/**
 * The invite page's list. The row kind is the item's dataType: -1 and -2 the two section headers,
 * -3 and -4 their empty lines, 0 an envelope (tapping claims it), 1 an income.
 */
public class InviteListAdapter extends RecyclerView.Adapter<InviteListAdapter.Holder> {

    /**
     * Receives the tapped row's view and its adapter position; only envelope rows (dataType 0)
     * ever call it.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context context;
    /**
     * Starts empty so counting and binding work before the first setData.
     */
    private List<InviteDiscipleShareResponse.IncomeDetails> data = new ArrayList<>();
    private OnItemClickListener listener;

    public InviteListAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<InviteDiscipleShareResponse.IncomeDetails> data) {
        // The caller's list is kept by reference, so later changes to it show only after another
        // setData or notify call.
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // dataType is set on the client, not parsed, so the view type is whatever the caller
        // assigned; all types inflate the same layout in onCreateViewHolder.
        return data.get(position).getDataType();
    }

    @Override
    public int getItemCount() {
        // A null list from setData counts as zero rows, so RecyclerView asks for no positions and
        // never reaches data.get.
        return data == null ? 0 : data.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.invite_list_row, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        InviteDiscipleShareResponse.IncomeDetails item = data.get(position);
        // Holders are recycled across row kinds, so text and the click handler are reset first;
        // otherwise a header could keep an envelope's amount and stay clickable.
        holder.money.setText("");
        holder.state.setText("");
        holder.itemView.setOnClickListener(null);
        switch (item.getDataType()) {
            case -1:
                holder.name.setText("我的红包");
                break;
            case -2:
                holder.name.setText("收益明细");
                break;
            case -3:
                holder.name.setText("暂无红包，快去邀请好友吧");
                break;
            case -4:
                holder.name.setText("暂无收益");
                break;
            case 0:
                holder.name.setText(item.getUserName());
                holder.money.setText(item.getRedEnvilopeMoney() + "元");
                // red_envelope_type 1 shows the claimed label and any other value shows the claim
                // label; the row stays clickable either way.
                holder.state.setText(item.getRedEnvilopeType() == 1 ? "已领取" : "领取");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // The position is read when the row is tapped rather than when it was
                            // bound, so rows inserted or removed since binding don't shift the
                            // index.
                            listener.onItemClick(v, holder.getAdapterPosition());
                        }
                    }
                });
                break;
            // Covers dataType 1 and any value not listed above, binding the row as income, e.g.
            // money "2" shows "+2元", with the tips text in the state field.
            default:
                holder.name.setText(item.getUserName());
                holder.money.setText("+" + item.getRedEnvilopeMoney() + "元");
                holder.state.setText(item.getTips());
                break;
        }
    }

    /**
     * Looks up the three text views of invite_list_row once, so binding doesn't search the layout
     * again.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView money;
        final TextView state;

        Holder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.invite_row_name);
            money = (TextView) itemView.findViewById(R.id.invite_row_money);
            state = (TextView) itemView.findViewById(R.id.invite_row_state);
        }
    }
}
