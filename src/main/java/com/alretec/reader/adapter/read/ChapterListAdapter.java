package com.alretec.reader.adapter.read;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alretec.reader.fbreader.book.entity.ChapterCatalogEntity;

/** The chapters of a book from the server: the one being read stands out, a VIP chapter not yet bought is marked. */
public class ChapterListAdapter extends CatalogListAdapter {

    public ChapterListAdapter(Context context, int bookId, int chapterIndex, int chapterId) {
        super(context, bookId, chapterIndex, chapterId);
    }

    @Override
    protected boolean isCurrent(int position, ChapterCatalogEntity entity) {
        return String.valueOf(mChapterId).equals(entity.getId());
    }

    @Override
    protected void bindMark(TextView mark, ChapterCatalogEntity entity) {
        boolean locked = entity.getIs_vip() == 1 && entity.getBuy() != 1;
        mark.setVisibility(locked ? View.VISIBLE : View.GONE);
        mark.setText("VIP");
    }
}
