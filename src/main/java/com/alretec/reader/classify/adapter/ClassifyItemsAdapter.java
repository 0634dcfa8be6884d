/*
 * Shows classification entries as book cards in a RecyclerView, and tapping a card opens
 * ClassifyListActivity for that entry. Each holder wraps a new BookSortedView together with a
 * BookMapper that turns a ClassifyResponse item into a BookItem. Binding hands the holder the raw
 * item and a click listener. Every click passes on the type string given at construction.
 */
package com.alretec.reader.classify.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alretec.reader.classify.ClassifyListActivity;
import com.alretec.reader.entities.response.ClassifyResponse;
import com.alretec.reader.util.ReaderUtils;
import com.alretec.reader.views.recyclerview.adapter.BaseRecyclerAdapter;
import com.km.common.ui.book.BookSortedView;
import com.km.common.ui.book.OnBookItemClickListener;
import com.km.common.ui.book.model.BookItem;
import com.km.common.ui.book.model.BookMapper;

import java.util.List;

public class ClassifyItemsAdapter extends BaseRecyclerAdapter {

    private List<ClassifyResponse.DataBean.ItemsBean> items;

    private Context context;

    private String type;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindBookHolder((BookSortedView.ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBookHolder(parent, viewType);
    }

    public ClassifyItemsAdapter(Context c, List<ClassifyResponse.DataBean.ItemsBean> items, String type) {
        this.context = c;
        this.items = items;
        this.type = type;
    }

    public BookSortedView.ViewHolder createBookHolder(ViewGroup parent, int viewType) {
        // A fresh BookSortedView and mapper are created per holder, so no mapping state is shared
        // between rows.
        return new BookSortedView.ViewHolder<>(new BookSortedView(context), new BookMapper() {
            @Override
            public Object mappingNetToView(Object o) {
                return toBookItem((ClassifyResponse.DataBean.ItemsBean) o);
            }

            public BookItem toBookItem(ClassifyResponse.DataBean.ItemsBean entity) {
                // Bare | separators in the subtitle are widened, so "a|b" becomes "a | b". The
                // backslash is needed because | means alternation in the replaceAll regex. Corner
                // and id are converted to text.
                return new BookItem(null, entity.getImageUrl(), entity.getTitle(), entity.getSubTitle().replaceAll("\\|", " | "), "" + entity.getCorner(), "" + entity.getId(), entity.getClickCode(), entity.getReadCode());
            }
        });
    }

    public void bindBookHolder(BookSortedView.ViewHolder holder, final int position) {
        // The raw entry is passed on, and the listener is typed on BookItem, which is the type the
        // mapper produces.
        holder.bind(items.get(position), new OnBookItemClickListener<BookItem>() {
            @Override
            public void onItemClick(View view, BookItem book) {
                // No new-task flag is added, so context has to be able to start an activity
                // directly. The title, the adapter's type and the entry id as filter id go to the
                // new screen as extras.
                Intent intent = new Intent(context, ClassifyListActivity.class);
                intent.putExtra("PARAMS_TITLE", book.getTitle());
                intent.putExtra("PARAMS_TYPE", type);
                intent.putExtra("PARAMS_FILTER_ID", book.getId());
                context.startActivity(intent);
                // Both the click code and the read code of the entry go to ReaderUtils.onEvent,
                // after the start request.
                ReaderUtils.onEvent(context, book.getClickCode());
                ReaderUtils.onEvent(context, book.getReadCode());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
