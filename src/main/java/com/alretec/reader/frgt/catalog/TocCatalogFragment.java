/*
 * Shows a book's table of contents from a single ChapterCatalogLoader request, with no paging or
 * refresh, and sets the tapped entry as the activity's result before finishing it. TocLoadCallback
 * stores the list, gives all of it to the adapter and scrolls to chapterIndex. A separate helper
 * maps the reader's current page to a top-level TOC entry of the running FBReaderApp.
 */
package com.alretec.reader.frgt.catalog;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alretec.reader.adapter.read.TocListAdapter;
import com.alretec.reader.fbreader.book.ChapterCatalogLoader;
import com.alretec.reader.fbreader.book.callback.BookTaskCallback;
import com.alretec.reader.fbreader.book.entity.ChapterCatalogEntity;
import com.winter.reader.R;

import java.util.List;

import org.geometerplus.fbreader.bookmodel.TOCTree;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;

public class TocCatalogFragment extends BaseCatalogFragment {
    @Override
    protected int getLayoutResId() {
        return R.layout.d3;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // Both pull gestures are off because the whole TOC arrives in the one request made by
        // loadData.
        this.refreshView.setPullDownRefresh(false);
        this.refreshView.setPullRefresh(false);
    }

    @Override
    protected void loadData() {
        this.adapter = new TocListAdapter(getActivity(), this.bookId, this.chapterIndex, this.chapterId);
        this.loadCallback = new TocLoadCallback();
        this.loader = new ChapterCatalogLoader();
        this.loader.loadCatalog(this.bookType, this.bookId, "", this.loadCallback);
        super.loadData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.chapters != null && this.chapters.size() > position) {
            Intent intent = new Intent();
            // Unlike the chapter list, no entry is dropped here, so the position is reported
            // unchanged.
            intent.putExtra("catalog_index", position);
            getActivity().setResult(106, intent);
            getActivity().finish();
        }
    }

    class TocLoadCallback implements BookTaskCallback {
        TocLoadCallback() {
        }

        @Override
        public void onTaskSuccess(Object obj) {
            handleCatalogLoaded((List) obj);
        }

        @Override
        public void onTaskFail(Object obj, int state) {
            handleCatalogFailed((List) obj, state);
        }

        public void handleCatalogLoaded(List<ChapterCatalogEntity> list) {
            TocCatalogFragment.this.chapters = list;
            TocCatalogFragment.this.adapter.setData(list);
            // chapterIndex is used as it is, because this class does not shift it in onCreate.
            TocCatalogFragment.this.listView.setSelection(TocCatalogFragment.this.chapterIndex);
        }

        public void handleCatalogFailed(List<ChapterCatalogEntity> list, int state) {
        }
    }

    private int getCurrentTocIndex() {
        FBReaderApp app = (FBReaderApp) ZLApplication.Instance();
        // Takes the paragraph where the visible page starts and adds one before the range search,
        // so paragraph 9 is searched as 10. The running application must be an FBReaderApp, or the
        // cast fails.
        int paragraphIndex = app.getTextView().getCurrentPage().StartCursor.getParagraphIndex() + 1;
        return findTocIndex(app.Model.TOCTree, paragraphIndex);
    }

    // Returns the index of the top-level TOC entry whose paragraph range contains the given paragraph, or -1.
    private int findTocIndex(TOCTree tree, int paragraphIndex) {
        int index = -1;
        // A null tree, a negative paragraph or a tree with no top-level entries gives -1.
        if (!(tree == null || paragraphIndex < 0)) {
            if (tree.subtrees() != null && tree.subtrees().size() > 0) {
                List<TOCTree> subtrees = tree.subtrees();
                int size = subtrees.size();
                // At or past the last entry's start paragraph, the answer is the last entry. The
                // loop below covers only the gaps between starts.
                if (paragraphIndex < subtrees.get(size - 1).getReference().ParagraphIndex) {
                    for (int i = 0; i < size - 1; i++) {
                        int start = subtrees.get(i).getReference().ParagraphIndex;
                        int end = subtrees.get(i + 1).getReference().ParagraphIndex - 1;
                        // Entry i runs from its own start paragraph to one before the next entry's
                        // start. With starts 0, 10 and 25, paragraph 12 falls in 10..24 and
                        // returns 1. A paragraph before the first start matches nothing and gives
                        // -1.
                        if (paragraphIndex >= start && paragraphIndex <= end) {
                            return i;
                        }
                    }
                } else {
                    index = size - 1;
                }
            }
        }
        return index;
    }
}
