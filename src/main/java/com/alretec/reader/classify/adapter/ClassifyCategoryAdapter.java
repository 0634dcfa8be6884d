/*
 * Feeds a list of classification categories to an AdapterView. Each row shows a title beside an
 * indicator, and the row whose index equals selectedPosition gets different colours. setData and
 * setSelectedPosition only change stored state and do not redraw, so callers must call
 * notifyDataSetChanged afterwards for the change to show. Rows are recycled through a ViewHolder
 * kept in each row view's tag.
 */
package com.alretec.reader.classify.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alretec.reader.entities.response.ClassifyResponse;
import com.winter.reader.R;

import java.util.ArrayList;
import java.util.List;

public class ClassifyCategoryAdapter extends BaseAdapter {

    private List<ClassifyResponse.DataBean> data;

    private Context context;

    /**
     * Starts at 0, so the first row is highlighted until setSelectedPosition is called. An index
     * that matches no row highlights nothing.
     */
    private int selectedPosition;

    public ClassifyCategoryAdapter(Context c) {
        context = c;
        data = new ArrayList<>();
    }

    /**
     * Clears and then copies, so the adapter owns its list and later edits to the caller's list do
     * not show up. A null argument throws from addAll after the old items have already been
     * cleared.
     */
    public void setData(List<ClassifyResponse.DataBean> data) {
        this.data.clear();
        this.data.addAll(data);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null instead of throwing when the index is at or past the end of the list.
        return data != null && position < data.size() ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to reuse. A new row is inflated and its child
        // views are cached in a holder on the tag, so reused rows read the holder back instead of
        // searching again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.iu, parent, false);
            holder = new ViewHolder();
            holder.container = (RelativeLayout) convertView.findViewById(R.id.ad5);
            holder.indicator = convertView.findViewById(R.id.ad6);
            holder.title = (TextView) convertView.findViewById(R.id.ad7);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both branches set every colour and the title, because a recycled row may still carry the
        // styling of a row that was selected earlier.
        if (selectedPosition == position) {
            holder.container.setBackgroundColor(context.getResources().getColor(R.color.gi));
            holder.indicator.setBackgroundColor(context.getResources().getColor(R.color.h));
            holder.title.setText(data.get(position).getTitle());
            holder.title.setTextColor(context.getResources().getColor(R.color.h));
        } else {
            holder.container.setBackgroundColor(context.getResources().getColor(R.color.cq));
            holder.indicator.setBackgroundColor(context.getResources().getColor(R.color.cq));
            holder.title.setText(data.get(position).getTitle());
            holder.title.setTextColor(context.getResources().getColor(R.color.bm));
        }
        return convertView;
    }

    class ViewHolder {

        public RelativeLayout container;

        public View indicator;

        public TextView title;
    }
}
