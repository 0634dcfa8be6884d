/*
 * A base list adapter for a book's catalogue, where subclasses decide which entry is current and
 * what each row's mark shows. The constructor fixes the book id, chapter index and chapter id for
 * those subclass checks. getView sets the title, colour and mark per row and calls the two hooks
 * on every bind.
 */
package com.alretec.reader.adapter.read;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alretec.reader.fbreader.book.entity.ChapterCatalogEntity;
import com.winter.reader.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A book's catalogue in a list: one row per entry (R.layout.catalog_item), the title, a mark
 * (bindMark) and the current entry (isCurrent) in its own colour.
 */
public abstract class CatalogListAdapter extends BaseAdapter {
    protected final Context mContext;
    protected final int mBookId;
    protected final int mChapterIndex;
    protected final int mChapterId;
    private List<ChapterCatalogEntity> mData = new ArrayList<ChapterCatalogEntity>();

    protected CatalogListAdapter(Context context, int bookId, int chapterIndex, int chapterId) {
        mContext = context;
        mBookId = bookId;
        mChapterIndex = chapterIndex;
        mChapterId = chapterId;
    }

    public void setData(List<ChapterCatalogEntity> data) {
        // Keeps the caller's list itself, not a copy; null becomes an empty list so getCount gives
        // 0 instead of failing.
        mData = data == null ? new ArrayList<ChapterCatalogEntity>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public ChapterCatalogEntity getItem(int position) {
        // No range check here: positions come from the list view within getCount.
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    protected abstract boolean isCurrent(int position, ChapterCatalogEntity entity);

    protected abstract void bindMark(TextView mark, ChapterCatalogEntity entity);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are recycled; views are found again on each bind, and the colour and mark are
            // reset each time so a reused row shows nothing stale.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.catalog_item, parent, false);
        }
        ChapterCatalogEntity entity = getItem(position);
        TextView title = (TextView) convertView.findViewById(R.id.catalog_item_title);
        title.setText(entity.getTitle());
        // isCurrent picks catalog_current or catalog_text for every row, current or not.
        title.setTextColor(mContext.getResources().getColor(isCurrent(position, entity)
                ? R.color.catalog_current : R.color.catalog_text));
        bindMark((TextView) convertView.findViewById(R.id.catalog_item_mark), entity);
        return convertView;
    }
}
