/*
 * Shows book search results by rendering the SearchBookItem list in the inherited items field into
 * SearchResultBookViewHolder rows. Row creation and binding go through the result-specific
 * methods, and the base bindViewHolder is overridden to reach them as well. mergeItems, resetItems
 * and appendItems announce list changes on a separate adapter given through setNotifyAdapter,
 * which must be set before they notify; replaceItems sends no notification. Clicks go to an
 * optional OnItemClickListener with the row's position and item.
 */
package com.alretec.reader.search.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alretec.reader.util.ReaderUtils;
import com.alretec.reader.search.model.SearchBookItem;
import com.winter.reader.R;

import java.util.ArrayList;

public class SearchResultBookAdapter extends CommonSearchBookAdapter {

    private OnItemClickListener itemClickListener;
    /**
     * Receives the change notifications this class sends; null until setNotifyAdapter is called.
     */
    private RecyclerView.Adapter notifyAdapter;

    public SearchResultBookAdapter(Context context) {
        super(context);
    }

    public SearchResultBookAdapter(Context context, ArrayList<SearchBookItem> datas) {
        super(context);
        // Keeps the caller's list itself, so later appends here also change that list.
        items = datas;
    }

    /**
     * Swaps the list reference only; whatever displays the list must be told separately.
     */
    public void replaceItems(ArrayList<SearchBookItem> datas) {
        items = datas;
    }

    public void mergeItems(ArrayList<SearchBookItem> datas) {
        // A null or empty current list is replaced outright with no notification, which also
        // avoids adding into a null list.
        if (items == null || items.size() <= 0) {
            this.items = datas;
            return;
        }
        if (datas == null || datas.size() <= 0) {
            return;
        }
        // The old size is the insert position: with 10 items and 5 new ones, the range reported
        // starts at 10 with count 5.
        int datasSizeBeforeAdd = items.size();
        items.addAll(datas);
        notifyAdapter.notifyItemRangeInserted(datasSizeBeforeAdd, datas.size());
    }

    public SearchResultBookViewHolder createResultViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.kt, parent, false);
        return new SearchResultBookViewHolder(view);
    }

    public void bindResultViewHolder(SearchResultBookViewHolder holder, final int position) {
        // A super call runs the base implementation directly, so it does not re-enter the
        // bindViewHolder override below; the base binding runs before the result-specific views
        // are set.
        super.bindViewHolder(holder, position);
        // Skips the rest for a null holder, a null or empty list, or a position past the end,
        // leaving the row as the base binding left it.
        if (items != null && items.size() != 0 && holder != null && position < items
                .size()) {
            final SearchBookItem item = items.get(position);
            if (item != null) {
                // Source 2 shows both the resource icon and the platform name; any other source
                // hides both.
                if (2 == item.getSource()) {
                    holder.left_resource_tv.setVisibility(View.VISIBLE);
                    holder.from_platform_name.setVisibility(View.VISIBLE);
                } else {
                    holder.left_resource_tv.setVisibility(View.GONE);
                    holder.from_platform_name.setVisibility(View.GONE);
                }
                if (itemClickListener != null) {
                    // The listener captures this bind's position and item, so a click reports the
                    // values from the holder's most recent bind.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Compares the string form of the type, so a numeric 2 matches as well
                            // as the text "2"; such clicks pass the event string to
                            // ReaderUtils.onEvent before the listener runs.
                            if ("2".equals(String.valueOf(item.getType()))) {
                                ReaderUtils.onEvent(context, "search_resultlist_bookresulttotal");
                            }
                            itemClickListener.onItemClick(position, item);
                        }
                    });
                }
                String characters = item.getCharacters();
                // Characters are rendered as HTML; when hidden the view is INVISIBLE rather than
                // GONE, so it still takes its space in the row.
                if (showCharacters && !TextUtils.isEmpty(characters)) {
                    holder.charactersView.setVisibility(View.VISIBLE);
                    holder.charactersView.setText(Html.fromHtml(characters));
                } else {
                    holder.charactersView.setVisibility(View.INVISIBLE);
                }
                if (item.getLevel() == 1) {
                    holder.rank.setVisibility(View.VISIBLE);
                    holder.rank.setBackgroundDrawable(context.getResources()
                            .getDrawable(R.drawable.gp));
                    holder.rank.setText(R.string.j6);
                } else {
                    holder.rank.setVisibility(View.GONE);
                }
                // Status 1 and 2 each show tag_one with a different string; any other value hides
                // it.
                int status = item.getStatus();
                if (status == 1) {
                    holder.tag_one.setVisibility(View.VISIBLE);
                    holder.tag_one.setText(R.string.j7);
                } else if (status == 2) {
                    holder.tag_one.setVisibility(View.VISIBLE);
                    holder.tag_one.setText(R.string.j5);
                } else {
                    holder.tag_one.setVisibility(View.GONE);
                }
                String tag = item.getCategory();
                // TextUtils.isEmpty treats null and an empty category alike, so either hides
                // tag_two.
                if (!TextUtils.isEmpty(tag)) {
                    holder.tag_two.setVisibility(View.VISIBLE);
                    holder.tag_two.setText(tag);
                } else {
                    holder.tag_two.setVisibility(View.GONE);
                }
            }
        }
    }

    public void setNotifyAdapter(RecyclerView.Adapter notifyAdapter) {
        this.notifyAdapter = notifyAdapter;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void resetItems(ArrayList items) {
        this.items = items;
        notifyAdapter.notifyDataSetChanged();
    }

    /**
     * 追加items
     */
    public void appendItems(ArrayList<SearchBookItem> tItems) {
        // items must be non-null here, unlike in mergeItems, which handles a null list; the whole
        // list is redrawn rather than only the new range.
        items.addAll(tItems);
        notifyAdapter.notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        public void onItemClick(int pos, SearchBookItem item);
    }

    public static class SearchResultBookViewHolder extends BookViewHolder {
        @BindView(R.id.ak3)
        ImageView left_resource_tv;
        @BindView(R.id.ak5)
        TextView from_platform_name;
        @BindView(R.id.ak4)
        TextView charactersView;

        /**
         * ButterKnife.bind finds SearchResultBookAdapter$SearchResultBookViewHolder_ViewBinding
         * for this class, and its superclass binding fills the inherited BookViewHolder views.
         */
        public SearchResultBookViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public void bindViewHolder(CommonSearchBookAdapter.BookViewHolder holder, int position) {
        // Holders must come from createResultViewHolder; any other holder type fails this cast.
        bindResultViewHolder((SearchResultBookViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindResultViewHolder((SearchResultBookViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row is inflated from the same layout.
        return createResultViewHolder(parent, viewType);
    }
}
