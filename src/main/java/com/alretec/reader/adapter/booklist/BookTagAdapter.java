/*
 * Lists tags as clickable text rows, and setTags replaces the data and refreshes the list. Binding
 * writes each tag's name into its TextView and stores the tag's id and name on that view. The
 * adapter itself is the click listener: it reads those two values back and hands them to the
 * OnTagClickListener.
 */
package com.alretec.reader.adapter.booklist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alretec.reader.entities.response.TagResponse;
import com.alretec.reader.util.ReaderUtils;
import com.winter.reader.R;

import java.util.ArrayList;

public class BookTagAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context context;
    private ArrayList<TagResponse.Tag> tags;
    private OnTagClickListener listener;

    public BookTagAdapter(Context context){
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // A click is dropped when ReaderUtils.isFastClick(500) returns true, and also when no
        // listener is set.
        if(!ReaderUtils.isFastClick(500) && listener != null){
            listener.onTagClick((String)view.getTag(R.id.m), (String)view.getTag(R.id.p));
        }
    }

    public void setTags(ArrayList<TagResponse.Tag> tags) {
        this.tags = tags;
        notifyDataSetChanged();
    }

    public void setOnTagClickListener(OnTagClickListener listener){
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup vg, int i) {
        return inflateViewHolder(vg,i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int i) {
        bindViewHolder((ViewHolder) vh,i);
    }

    public ViewHolder inflateViewHolder(ViewGroup vg, int i){
        View itemView = LayoutInflater.from(context).inflate(R.layout.lu,vg,false);
        ViewHolder holder = new ViewHolder(itemView);
        return holder;
    }

    public void bindViewHolder(ViewHolder vh, int i) {

        // Empty data or an out-of-range position leaves the row unbound.
        if(tags == null || tags.size() == 0 || vh == null || i >= tags.size()){
            return;
        }
        TagResponse.Tag tag = tags.get(i);
        if(tag != null) {
            vh.tag_name.setText(tag.getName());
            // The id and name are carried on the view as keyed tags because one shared listener
            // serves every row and reads them back in the same order. Rebinding a recycled row
            // overwrites both.
            vh.tag_name.setTag(R.id.m,tag.getId());
            vh.tag_name.setTag(R.id.p,tag.getName());
            vh.tag_name.setOnClickListener(this);

        }
    }

    @Override
    public int getItemCount() {
        return tags != null ? tags.size() : 0 ;
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.alw)
        TextView tag_name;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    public interface OnTagClickListener{
        public void onTagClick(String tagID, String tagName);
    }


}
