/*
 * Shows a vertical list of book blocks, where each row has a colored icon, a title and its own
 * nested RecyclerView of books driven by a CommonBookAdapter. Blocks are loaded with setBlocks or
 * appended with addBlocks, and binding reads the block at the row position. Book clicks in any
 * nested list come back to this adapter's onItemClick, which passes only the book id on to the
 * single OnBookBlockClickListener.
 */
package com.alretec.reader.adapter.booklist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alretec.reader.entities.response.BookBlockResponse;
import com.alretec.reader.views.recyclerview.widget.DividerItemDecoration;
import com.winter.reader.R;

import java.util.ArrayList;

public class BookBlockAdapter extends RecyclerView.Adapter implements CommonBookAdapter.OnCommonBookClickListener {

    private Context context;
    private ArrayList<BookBlockResponse.BookBlock> blocks;
    private OnBookBlockClickListener listener;
    public BookBlockAdapter(Context context) {
        this.context = context;
    }

    public void setBlocks(ArrayList<BookBlockResponse.BookBlock> blocks) {
        // Keeps the caller's list object itself, so later addBlocks calls append into that same
        // list.
        this.blocks = blocks;
        notifyDataSetChanged();
    }

    /** The next page's blocks, after the ones shown. */
    public void addBlocks(ArrayList<BookBlockResponse.BookBlock> more) {
        // Appending before any setBlocks call starts from an empty list instead of failing on
        // null.
        if (blocks == null) {
            blocks = new ArrayList<>();
        }
        blocks.addAll(more);
        notifyDataSetChanged();
    }

    public void setOnBlockClickListener(OnBookBlockClickListener listener){
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup vg, int i) {
        return inflateViewHolder(vg,i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int i) {
        bindViewHolder((BookBlockViewHolder) vh,i);
    }

    public BookBlockViewHolder inflateViewHolder(ViewGroup vg, int i){
        View itemView = LayoutInflater.from(context).inflate(R.layout.cb,vg,false);
        BookBlockViewHolder viewHolder = new BookBlockViewHolder(itemView);
        return viewHolder;
    }

    public void bindViewHolder(BookBlockViewHolder vh, int i) {
        // Skips binding when no data is loaded or the position is past the end, so the row keeps
        // whatever it last showed.
        if(blocks == null || blocks.size() == 0 || vh == null || i >= blocks.size()){
            return;
        }
        BookBlockResponse.BookBlock block = blocks.get(i);
        if(block != null) {
            vh.icon.setImageResource(getColorRes(block.getColor()));
            vh.title.setText(block.getTitle());
            // Each row owns its nested adapter, so rebinding a recycled row only swaps the books
            // in that adapter.
            vh.bookAdapter.setBooks(block.getList());
        }
    }

    @Override
    public int getItemCount() {
        return blocks != null ? blocks.size() : 0;
    }

    private int getColorRes(String colorName) {
        final int[] colorRes = {R.drawable.rc, R.drawable.ri, R.drawable.rg, R.drawable.rj, R.drawable.rh, R.drawable.rd, R.drawable.rf};

        // Any name not matched below, including null, keeps index 0. For example, "purple" sets
        // tag 4 and returns the fifth drawable in colorRes.
        int tag = 0;//default blue
        if ("blue".equals(colorName)) {
            tag = 0;
        } else if ("red".equals(colorName)) {
            tag = 1;
        } else if ("orange".equals(colorName)) {
            tag = 2;
        } else if ("yellow".equals(colorName)) {
            tag = 3;
        } else if ("purple".equals(colorName)) {
            tag = 4;
        } else if ("brown".equals(colorName)) {
            tag = 5;
        } else if ("green".equals(colorName)) {
            tag = 6;
        }
        return colorRes[tag];
    }

    @Override
    public void onItemClick(int position, String bookID) {
        // The position within the nested list is dropped and only the book id reaches the
        // listener. Clicks are ignored while no listener is set.
        if(listener != null){
            listener.onBookClick(bookID);
        }
    }

    class BookBlockViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.cm)
        ImageView icon;

        @BindView(R.id.title)
        TextView title;

        @BindView(R.id.f5)
        RecyclerView list;

        CommonBookAdapter bookAdapter;

        public BookBlockViewHolder(View itemView) {
            super(itemView);
            bookAdapter = new CommonBookAdapter(context);
            // list is only filled by ButterKnife.bind, so the decoration, the adapter and the
            // click listener can only be set on it after this call.
            ButterKnife.bind(this,itemView);
            list.addItemDecoration(new DividerItemDecoration(context, 1, 1));
            list.setAdapter(bookAdapter);
            // The inner list does not take part in nested scrolling, which leaves scrolling to the
            // outer list.
            list.setNestedScrollingEnabled(false);
            bookAdapter.setOnBookClickListener(BookBlockAdapter.this);
        }
    }

    public interface OnBookBlockClickListener{
        public void onBookClick(String bookID);
    }
}
