/*
 * Loads a comic's chapter list, and one chapter's page list, from three tiers: a copy held in
 * memory, the local database, and the server. It also wraps shelf checks in BookInfoMod. A load
 * returns the memory copy when it is non-empty and not marked dirty. A dirty mark sends the load
 * straight to the network; otherwise the database is tried, and an empty result falls back to the
 * network. With networking disabled, a network path returns without calling the callback, so
 * callers must not rely on getting one.
 */
package com.alretec.reader.comic.repository;

import android.text.TextUtils;

import com.alretec.reader.app.MainApplication;
import com.alretec.reader.comic.entity.ComicChapterBuyInfoEntity;
import com.alretec.reader.comic.entity.ComicChaptersInfoEntity;
import com.alretec.reader.comic.entity.response.ComicChapterBuyInfoResponse;
import com.alretec.reader.comic.entity.response.ComicChapterInfoResponse;
import com.alretec.reader.database.model.ChapterSummary;
import com.alretec.reader.database.entity.ComicChapter;
import com.alretec.reader.database.ComicChapterDao;
import com.alretec.reader.database.ComicPageDao;
import com.alretec.reader.api.ServerApi;
import com.alretec.reader.codec.ParamEncoder;
import com.alretec.reader.entities.BaseBook;
import com.alretec.reader.util.Logger;
import com.alretec.reader.models.BookInfoMod;
import com.google.gson.Gson;
import com.km.easyhttp.callback.HttpCallback;

import java.util.ArrayList;
import java.util.List;

public class ComicChapterRepository {

    /**
     * The memory copy is not keyed by comic, so the cache check in loadChapters returns it
     * whatever comicId is passed.
     */
    private ArrayList<ComicChapter> chapters;
    /**
     * Holds the pages of a single chapter; loadPages reuses them only when the first entry's
     * chapter id matches the request.
     */
    private ArrayList<ChapterSummary> pages;
    /**
     * Set by markChaptersDirty and cleared by setChapters. While it is set, loads skip both memory
     * and database and go to the server.
     */
    private boolean chaptersDirty = false;
    private boolean pagesDirty = false;
    private boolean networkEnabled = true; // 是否启动网络请求, 默认启用

    public void markChaptersDirty() {
        chaptersDirty = true;
    }

    public void markPagesDirty() {
        pagesDirty = true;
    }

    /**
     * When networking is off, every network load returns silently, including fallbacks from an
     * empty database.
     */
    public void setNetworkEnabled(boolean networkEnabled) {
        this.networkEnabled = networkEnabled;
    }

    public void loadChapters(int comicId, LoadCallback<ArrayList<ComicChapter>> callback) {
        // Example: after a load of 20 chapters with no dirty mark, the next call returns those 20
        // immediately, without reaching the database or server.
        if (chapters != null && chapters.size() > 0 && !chaptersDirty) {
            if (callback != null) {
                callback.onLoaded(chapters);
            }
            return;
        }

        if (chaptersDirty) {
            loadChaptersFromNetwork(comicId, callback);
        } else {
            loadChaptersFromCache(comicId, callback);
        }
    }

    public void loadChaptersFromNetwork(final int comicId, final LoadCallback<ArrayList<ComicChapter>> callback) {
        if (!networkEnabled) {
            return;
        }
        // The request completes later; this method returns at once, and the result arrives through
        // handleResponse or onFailure.
        ServerApi.getComicChapters(comicId, new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResponse((ComicChapterInfoResponse) o);
            }

            public void handleResponse(ComicChapterInfoResponse response) {
                // A null response, or any status other than 1, reports failure and leaves memory
                // and database unchanged.
                if (response == null || response.getStatus() != 1) {
                    if (callback != null) callback.onFailed();
                    return;
                }
                ComicChaptersInfoEntity data = response.getData();
                // A null data block or an empty chapter list reports failure.
                if (data == null) {
                    if (callback != null) callback.onFailed();
                    return;
                }
                ArrayList<ComicChaptersInfoEntity.Chapter> chapters = data.getChapters();
                if (chapters == null || chapters.size() == 0) {
                    if (callback != null) callback.onFailed();
                    return;
                }
                // Each chapter takes its comic id from the response, not from the requested
                // comicId.
                int comic_id = data.getComic_id();
                ArrayList<ComicChapter> comicChapters = new ArrayList<ComicChapter>();
                for (ComicChaptersInfoEntity.Chapter chapter : chapters) {
                    ComicChapter comicChapter = new ComicChapter();
                    comicChapter.setComicId(comic_id);
                    comicChapter.setId(chapter.getId());
                    comicChapter.setTitle(chapter.getTitle());
                    comicChapter.setPageNum(chapter.getPage_num());
                    comicChapter.setSize(chapter.getSize());
                    comicChapter.setVip(chapter.getVip());
                    comicChapters.add(comicChapter);
                }
                // The memory copy is replaced and the dirty mark cleared before saving and
                // notifying, so a load started from inside onLoaded is served from memory.
                setChapters(comicChapters);
                saveChaptersToDb(comic_id, comicChapters);
                if (callback != null)
                    callback.onLoaded(comicChapters);
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                if (callback != null)
                    callback.onFailed();
            }
        });
    }

    private void loadChaptersFromCache(int comicId, LoadCallback<ArrayList<ComicChapter>> callback) {
        // This DAO call returns its list directly, so the database read completes on the caller's
        // thread.
        ArrayList<ComicChapter> chaptersByComic = ComicChapterDao.getInstance().getChaptersByComic(comicId);
        if (chaptersByComic == null || chaptersByComic.size() == 0) {
            loadChaptersFromNetwork(comicId, callback);
        } else {
            setChapters(chaptersByComic);
            if (callback != null) {
                callback.onLoaded(chaptersByComic);
            }
        }
    }

    /**
     * Asynchronous database path: on success it updates the memory copy, and on failure it falls
     * back to the network. callback must not be null, since onLoaded calls it directly.
     */
    private void loadChaptersFromDb(final int comicId, final LoadCallback callback) {
        ComicChapterDao.getInstance().getChaptersByIdAsync(comicId, new LoadCallback<ArrayList<ComicChapter>>() {
            @Override
            public void onLoaded(ArrayList<ComicChapter> chapters) {
                setChapters(chapters);
                callback.onLoaded(chapters);
            }

            @Override
            public void onFailed() {
                loadChaptersFromNetwork(comicId, callback);
            }
        });
    }

    private void setChapters(ArrayList<ComicChapter> chapters) {
        this.chapters = chapters;
        chaptersDirty = false;
    }

    private void setPages(ArrayList<ChapterSummary> pages){
        this.pages = pages;
        pagesDirty = false;
    }

    private void saveChaptersToDb(int comicId, List<ComicChapter> chapters) {
        ComicChapterDao.getInstance().saveChapters(chapters);
    }

    private void savePagesToDb(int comicId, List<ChapterSummary> pages) {
        // Replaces the stored pages of the chapter named by the first summary, so the list must be
        // non-empty and come from one chapter; the caller checks emptiness first.
        ComicPageDao.getInstance().replaceChapterPages(comicId, pages.get(0).getChapterId(), pages);
    }

    public void loadPages(final int comicId, final String chapterId, final String cid, final LoadCallback callback) {
        // The chapter id test stops pages of another chapter from being returned. For example,
        // with pages cached for chapter "12", a request for "13" goes to the database or the
        // server.
        if(pages != null && pages.size() > 0 && !pagesDirty
                && TextUtils.equals(pages.get(0).getChapterId(), chapterId)){
            // A memory hit passes the bare page list, while the database and network paths pass a
            // ComicChapterBuyInfoWrap, so page callbacks must handle both types.
            callback.onLoaded(pages);
            return;
        }
        if (pagesDirty) {
            loadPagesFromNetwork(comicId, chapterId, cid, callback);
        } else {
            loadPagesFromCache(comicId, chapterId, cid, callback);
        }
    }

    private void loadPagesFromCache(final int comicId, final String chapterId, final String cid, final LoadCallback callback) {
        ArrayList<ChapterSummary> pages =
                ComicPageDao.getInstance().loadPages(comicId, chapterId);
        if (pages == null || pages.size() == 0) {
            // Database pages are not stored in memory, so the next request for the same chapter
            // reads the database again.
            loadPagesFromNetwork(comicId, chapterId, cid, callback);
        } else {
            ComicChapterBuyInfoEntity.ComicChapterBuyInfoWrap result =
                    new ComicChapterBuyInfoEntity.ComicChapterBuyInfoWrap(null, pages);
            callback.onLoaded(result);
        }
    }

    private void loadPagesFromNetwork(final int comicId, final String chapterId, final String cid, final LoadCallback callback) {
        if (!networkEnabled) {
            return;
        }
        ServerApi.getComicContent(comicId, chapterId, cid, new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                handleBuyInfoResponse((ComicChapterBuyInfoResponse) o);
            }

            public void handleBuyInfoResponse(ComicChapterBuyInfoResponse buyInfoResponse) {
                // Only status 1 counts as success. A null data block reports failure too.
                if (buyInfoResponse == null || buyInfoResponse.getStatus() != 1) {
                    callback.onFailed();
                    return;
                }
                final ComicChapterBuyInfoEntity info = buyInfoResponse.getData();
                if (info == null) {
                    callback.onFailed();
                    return;
                }
                // An empty page string passes the info on with a null page list, and leaves memory
                // and database unchanged.
                String pagesJson = info.getPage();
                if (TextUtils.isEmpty(pagesJson)) {
                    ComicChapterBuyInfoEntity.ComicChapterBuyInfoWrap result =
                            new ComicChapterBuyInfoEntity.ComicChapterBuyInfoWrap(info, null);
                    callback.onLoaded(result);
                } else {
                    final int comic_id = info.getComic_id();
                    final String chapter_id = info.getChapter_id();
                    // The page string is decoded with ParamEncoder before it is parsed as JSON.
                    // substring(0, length()) yields the whole string.
                    pagesJson = ParamEncoder.decode(pagesJson.substring(0, pagesJson.length()));
                    Gson gson = MainApplication.getGson();
                    ComicChapterBuyInfoEntity.ChapterPages chapterPages = gson.fromJson(pagesJson, ComicChapterBuyInfoEntity.ChapterPages.class);
                    ArrayList<ComicChapterBuyInfoEntity.Page> pages = chapterPages.getPages();
                    // A null page list reports failure.
                    if (pages == null) {
                        callback.onFailed();
                    } else {
                        final ArrayList<ChapterSummary> summaries = new ArrayList<>();
                        for (ComicChapterBuyInfoEntity.Page page : pages) {
                            ChapterSummary summary = new ChapterSummary();
                            String link = page.getLink();
                            String size = page.getSize();
                            int width = page.getWidth();
                            int height = page.getHeight();
                            // order_num becomes the page sort key, so page order follows the
                            // server's numbering rather than the position in the list.
                            int order_num = page.getOrder_num();
                            summary.setComicId(comic_id);
                            summary.setChapterId(chapter_id);
                            summary.setPageLink(link);
                            summary.setPageSize(size);
                            summary.setPageWidth(width);
                            summary.setPageHeight(height);
                            summary.setPageSort(order_num);
                            summaries.add(summary);
                        }
                        // An empty page array still replaces the memory copy, but nothing is
                        // written, because savePagesToDb reads the first element.
                        setPages(summaries);
                        if(!summaries.isEmpty()) {
                            savePagesToDb(comic_id, summaries);
                        }
                        ComicChapterBuyInfoEntity.ComicChapterBuyInfoWrap result =
                                new ComicChapterBuyInfoEntity.ComicChapterBuyInfoWrap(null, summaries);
                        callback.onLoaded(result);
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                callback.onFailed();
            }
        });
    }

    public void addToShelf(BaseBook book) {
        if (book != null) {
            // A null book is ignored, and a book already on the shelf is not added twice. The add
            // is tagged as automatic.
            if (!isInShelf(book)) { // 未加入到书架
                Logger.info("addComicBookToShelfTask >>> " +
                        "title：" + book.getTitle() + " bookType：" + book.getBookType());
                BookInfoMod.getInstance().addBookToShelf(book, BookInfoMod.TypeOfAddBook.Auto);
            }
        }
    }

    public void updateAutoBuyStatus(BaseBook book) {
        if (isInShelf(book)) {
            // Only books already on the shelf get the auto-buy update. "4" is the same type code
            // that isInShelf passes.
            BookInfoMod.getInstance().updateBookAutoBuyStatus(book.getId(), "4", "1");
        }
    }

    public boolean isInShelf(BaseBook book) {
        // The book id is passed as text along with the type code.
        return BookInfoMod.getInstance().isBookInDB("" + book.getId(), "4");
    }

    /**
     * Here onFailed fires on a bad status, a null response, missing data or an HTTP failure.
     */
    public interface LoadCallback<T> {
        /**
         * For page loads, the raw LoadCallback receives either a page list or a wrap, depending on
         * which tier answered.
         */
        void onLoaded(T t);

        void onFailed();
    }
}
