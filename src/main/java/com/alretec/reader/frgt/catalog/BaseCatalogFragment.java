package com.alretec.reader.frgt.catalog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alretec.reader.adapter.read.CatalogListAdapter;
import com.alretec.reader.fbreader.book.ChapterCatalogLoader;
import com.alretec.reader.fbreader.book.callback.BookTaskCallback;
import com.alretec.reader.fbreader.book.entity.ChapterCatalogEntity;
import com.alretec.reader.models.ChapterInfoMod;
import com.winter.reader.R;

import java.util.List;

/**
 * A book's catalogue on the catalogue screen (CatalogFragmentFactory makes the one that fits the
 * book type). The arguments name the book, the chapter being read, whether the book is finished,
 * and its type. The layout holds the list (R.id.catalog_list) inside the pull view
 * (R.id.catalog_refresh) and the empty view (R.id.catalog_empty). Subclasses make the adapter,
 * the loader and its callback in loadData, then call super.loadData; a tap is theirs to answer.
 */
public abstract class BaseCatalogFragment extends Fragment implements AdapterView.OnItemClickListener {
    protected int bookId;
    protected int chapterId;
    protected String bookType;
    /**
     * Where the chapter being read is in the catalogue as the loader gives it (after the cover
     * entry); 0 when it is not among the chapters kept for the book.
     */
    protected int chapterIndex;
    protected List<ChapterCatalogEntity> chapters;
    protected CatalogListAdapter adapter;
    protected ChapterCatalogLoader loader;
    protected BookTaskCallback loadCallback;
    protected ListView listView;
    protected com.alretec.reader.views.AbPullToRefreshView refreshView;
    protected View emptyView;

    protected abstract int getLayoutResId();

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            bookId = arguments.getInt("catalog_book_id", 0);
            chapterId = arguments.getInt("catalog_chapter_id", 0);
            bookType = arguments.getString("catalog_book_type");
            List<ChapterCatalogEntity> kept = ChapterInfoMod.getInstance().getChapterCatalogList(bookId, bookType);
            for (int i = 0; i < kept.size(); i++) {
                if (String.valueOf(chapterId).equals(kept.get(i).getId())) {
                    chapterIndex = i + 1;
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        listView = (ListView) view.findViewById(R.id.catalog_list);
        refreshView = (com.alretec.reader.views.AbPullToRefreshView) view.findViewById(R.id.catalog_refresh);
        emptyView = view.findViewById(R.id.catalog_empty);
        setupViews();
        loadData();
        return view;
    }

    protected void setupViews() {
        listView.setOnItemClickListener(this);
    }

    protected void loadData() {
        listView.setAdapter(adapter);
    }
}
