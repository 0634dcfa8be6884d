/*
 * Shows a mixed list of exchange options as centred text cells of fixed height, choosing each
 * cell's text by the option's class. setData replaces the whole list and redraws. Each bound cell
 * stores its option as its tag and gets the shared click listener, so that one listener can learn
 * from view.getTag() which option was tapped.
 */
package com.alretec.reader.wallet.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alretec.reader.wallet.model.entity.CashExchangeEntity;
import com.winter.reader.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The cash exchange options (CashExchangeEntity.ExchangeCash and ExchangeReadingCash) as cells of
 * a grid. Each cell carries its option as its tag and hands clicks to the item click listener.
 */
public class CashExchangeOptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Typed as Object so that both option classes share one list, in the order given.
     */
    private final List<Object> options = new ArrayList<Object>();
    private View.OnClickListener onItemClickListener;

    public void setOnItemClickListener(View.OnClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setData(List<Object> data) {
        // The items are copied in, so later changes to the caller's list don't reach the adapter;
        // null data just empties it.
        this.options.clear();
        if (data != null) {
            this.options.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView cell = new TextView(parent.getContext());
        // 56 dp converted to pixels for the screen's density, for example 168 px at a density of
        // 3.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, parent.getResources().getDisplayMetrics());
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        cell.setGravity(Gravity.CENTER);
        cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        cell.setTextColor(parent.getResources().getColor(R.color.h));
        cell.setBackgroundColor(Color.parseColor("#FFF3E6"));
        return new RecyclerView.ViewHolder(cell) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object option = this.options.get(position);
        TextView cell = (TextView) holder.itemView;
        if (option instanceof CashExchangeEntity.ExchangeCash) {
            // For an amount of 10 the text reads 提现10元.
            cell.setText("提现" + ((CashExchangeEntity.ExchangeCash) option).getAmount() + "元");
        } else if (option instanceof CashExchangeEntity.ExchangeReadingCash) {
            CashExchangeEntity.ExchangeReadingCash exchange = (CashExchangeEntity.ExchangeReadingCash) option;
            cell.setText(exchange.getAmount() + "元兑" + exchange.getCurrency() + "阅读币");
        }
        cell.setTag(option);
        // Set on every bind, so a listener set after rows are shown reaches them only when they
        // are bound again.
        cell.setOnClickListener(this.onItemClickListener);
    }

    @Override
    public int getItemCount() {
        return this.options.size();
    }
}
