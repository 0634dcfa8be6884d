package com.alretec.reader.fbreader.book;

import com.alretec.reader.api.ServerApi;
import com.alretec.reader.app.MainApplication;
import com.alretec.reader.entities.response.BaseResponse;
import com.alretec.reader.fbreader.book.callback.BookTaskCallback;
import com.alretec.reader.fbreader.book.entity.ChapterCatalogEntity;
import com.alretec.reader.models.ChapterInfoMod;
import com.km.easyhttp.callback.HttpCallback2;

import org.geometerplus.fbreader.bookmodel.TOCTree;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a book's catalogue for the catalogue screen.
 *
 * Book type "3" is a book the engine opened: its table of contents, one entry per top-level TOC
 * entry (the id is the paragraph it starts at). Every other type asks the server
 * (ServerApi.getChapterByType, a page after chapterId for type "0"), keeps the answer in the
 * Chapter_Info table (ChapterInfoMod) and answers with everything kept for the book; without the
 * server it answers with what was kept, and fails only when nothing was. That list starts, like
 * the reader's chapters, with the cover entry, which is not a chapter.
 */
public class ChapterCatalogLoader {

    /** The server's answer: status 1 with the chapters. */
    static class CatalogResponse extends BaseResponse {
        ArrayList<ChapterCatalogEntity> data;
    }

    public void loadCatalog(final String bookType, final int bookId, String chapterId,
                            final BookTaskCallback callback) {
        if ("3".equals(bookType)) {
            ArrayList<ChapterCatalogEntity> toc = loadToc();
            if (toc.isEmpty()) {
                callback.onTaskFail(toc, 100006);
            } else {
                callback.onTaskSuccess(toc);
            }
            return;
        }
        ServerApi.getChapterByType(bookType, bookId, chapterId, new HttpCallback2() {
            @Override
            public void onSuccess(JSONObject result) {
                CatalogResponse response = null;
                try {
                    response = MainApplication.getGson().fromJson(result.toString(), CatalogResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (response != null && response.getStatus() == 1 && response.data != null) {
                    ChapterInfoMod.getInstance().insertOrUpdateChapterCatalog(response.data, bookId, bookType);
                    answerFromCache(bookType, bookId, callback, 100001);
                } else {
                    answerFromCache(bookType, bookId, callback, response == null ? 100002 : 100001);
                }
            }

            @Override
            public void onFailure(Throwable error, String message) {
                answerFromCache(bookType, bookId, callback, 100000);
            }
        });
    }

    private static void answerFromCache(String bookType, int bookId, BookTaskCallback callback, int errCode) {
        ArrayList<ChapterCatalogEntity> kept = ChapterInfoMod.getInstance().getChapterCatalogList(bookId, bookType);
        if (kept.isEmpty()) {
            callback.onTaskFail(kept, errCode);
            return;
        }
        ArrayList<ChapterCatalogEntity> catalog = new ArrayList<ChapterCatalogEntity>();
        catalog.add(new ChapterCatalogEntity("", "封面", 0, 0, 0, 0, 0, 0));
        catalog.addAll(kept);
        callback.onTaskSuccess(catalog);
    }

    private static ArrayList<ChapterCatalogEntity> loadToc() {
        ArrayList<ChapterCatalogEntity> toc = new ArrayList<ChapterCatalogEntity>();
        ZLApplication app = ZLApplication.Instance();
        if (!(app instanceof FBReaderApp) || ((FBReaderApp) app).Model == null) {
            return toc;
        }
        List<TOCTree> entries = ((FBReaderApp) app).Model.TOCTree.subtrees();
        for (TOCTree entry : entries) {
            toc.add(new ChapterCatalogEntity(String.valueOf(entry.getReference().ParagraphIndex), entry.getText(),
                    0, 0, 0, 0, 0, 0));
        }
        return toc;
    }
}
