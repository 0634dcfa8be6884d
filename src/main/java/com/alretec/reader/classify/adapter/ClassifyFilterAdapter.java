/*
 * Shows one group of filter options as clickable labels in a RecyclerView and reports taps,
 * together with the group's type string, to an OnFilterClickListener. Binding stores each row's
 * option and position in view tags, and the single click handler shared by all rows reads the
 * clicked view's tags back under the same keys. The label at selectedPosition is marked selected
 * and coloured differently. setSelectedPosition only stores the index, so the caller must notify
 * the adapter to redraw.
 */
package com.alretec.reader.classify.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alretec.reader.entities.response.ClassifyFilterResponse;
import com.winter.reader.R;

import java.util.List;

public class ClassifyFilterAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private List<ClassifyFilterResponse.DataBean.ItemsBeanX.ItemsBean> items;

    private Context context;

    private OnFilterClickListener listener;

    private String type;

    /**
     * Set to 0 in the constructor, so the first option is shown as selected until told otherwise.
     */
    private int selectedPosition;

    public ClassifyFilterAdapter(Context c,
                                 List<ClassifyFilterResponse.DataBean.ItemsBeanX.ItemsBean> items, OnFilterClickListener listener, String type) {
        this.context = c;
        this.items = items;
        this.listener = listener;
        this.type = type;
        selectedPosition = 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFilterHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFilterHolder((FilterViewHolder) holder, position);
    }

    public FilterViewHolder createFilterHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.d8, parent, false);
        RelativeLayout root = (RelativeLayout) view.findViewById(R.id.uw);
        // The adapter itself is the one listener for every row, so a row's identity must come from
        // the tags written in bindFilterHolder rather than from a captured position.
        root.setOnClickListener(this);
        return new FilterViewHolder(view);
    }

    public void bindFilterHolder(FilterViewHolder viewHolder, int position) {
        if (position == selectedPosition) {
            viewHolder.label.setSelected(true);
            viewHolder.label.setTextColor(context.getResources().getColor(R.color.h));
        } else {
            viewHolder.label.setSelected(false);
            viewHolder.label.setTextColor(context.getResources().getColor(R.color.b_));
        }
        viewHolder.label.setText(items.get(position).getTitle());
        // The tags are rewritten on every bind because a recycled view may last have shown another
        // position.
        viewHolder.itemView.setTag(R.id.f, items.get(position));
        viewHolder.itemView.setTag(R.id.g, position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onClick(View v) {
        if(listener != null) {
            // The type given at construction lets one listener tell several filter adapters apart.
            // The position tag is unboxed from Integer to int here.
            listener.onFilterClick(type, (ClassifyFilterResponse.DataBean.ItemsBeanX.ItemsBean)v.getTag(R.id.f),
                    (Integer)v.getTag(R.id.g));
        }
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    class FilterViewHolder extends RecyclerView.ViewHolder {

        TextView label;

        FilterViewHolder(View root) {
            super(root);
            label = (TextView) root.findViewById(R.id.ux);
        }

    }

    public interface OnFilterClickListener {
        void onFilterClick(String type, ClassifyFilterResponse.DataBean.ItemsBeanX.ItemsBean item, int position);
    }
}
