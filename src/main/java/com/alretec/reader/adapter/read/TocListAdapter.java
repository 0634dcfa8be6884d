package com.alretec.reader.adapter.read;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alretec.reader.fbreader.book.entity.ChapterCatalogEntity;

/** The table of contents of a book the engine opened: the entry at chapterIndex stands out. */
public class TocListAdapter extends CatalogListAdapter {

    public TocListAdapter(Context context, int bookId, int chapterIndex, int chapterId) {
        super(context, bookId, chapterIndex, chapterId);
    }

    @Override
    protected boolean isCurrent(int position, ChapterCatalogEntity entity) {
        return position == mChapterIndex;
    }

    @Override
    protected void bindMark(TextView mark, ChapterCatalogEntity entity) {
        mark.setVisibility(View.GONE);
    }
}
