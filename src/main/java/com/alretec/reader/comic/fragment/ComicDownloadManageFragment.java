/*
 * Lists the comic's chapters that are in the download manager, and lets the user select, delete,
 * pause and resume them. load() fills the inherited chapters list from the chapter table and then
 * calls refresh(). refresh() redraws the layouts, the count and size line, the button labels and
 * the adapter from chapters, selected and the shared ComicDownloadQueue. Every action (select,
 * delete, pause or resume) changes that state first and then calls refresh(), so the screen always
 * follows it.
 */
package com.alretec.reader.comic.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alretec.reader.comic.repository.ComicDownloadQueue;
import com.alretec.reader.database.ComicChapterDao;
import com.alretec.reader.database.ComicPageDao;
import com.alretec.reader.database.entity.ComicChapter;
import com.alretec.reader.entities.BaseBook;
import com.alretec.reader.util.FileUtils;
import com.alretec.reader.util.ToastUtil;
import com.winter.reader.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The comic's ("book" argument) chapters in the download manager: downloaded or still coming,
 * their count and size, pausing and resuming the downloads, and deleting chosen chapters (their
 * page files and pages, and their place in the manager).
 */
public class ComicDownloadManageFragment extends ComicChaptersFragment {

    LinearLayout mHasDataLayout;
    LinearLayout mEmptyDataLayout;
    LinearLayout mDeleteLayout;
    TextView mDownloadInfo;
    Button mDeleteBtn;
    Button mCancelBtn;
    LinearLayout mAllControlLayout;
    TextView mAllControlTextView;

    public ComicDownloadManageFragment() {
        // The layout id goes to ComicChaptersFragment, which the fields below depend on.
        super(R.layout.comic_download_manage_fragment);
    }

    public static ComicDownloadManageFragment newInstance(BaseBook book) {
        // ComicReaderFragment is built with the same withBook helper and reads its comic back from
        // the "book" argument.
        return withBook(new ComicDownloadManageFragment(), book);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list is read only once the activity exists, because refresh() needs the views to be
        // in place.
        load();
    }

    /** Reads the comic's chapters that are in the download manager. */
    public void load() {
        // The list is cleared first, so that calling load() again rebuilds it and does not add the
        // same chapters twice.
        chapters.clear();
        ArrayList<ComicChapter> all = ComicChapterDao.getInstance().getChaptersByComic(book.getId());
        if (all != null) {
            for (ComicChapter chapter : all) {
                // Only chapters whose getIsInDlMng() is 1 are kept. Any other value leaves the
                // chapter out of the manager.
                if (chapter.getIsInDlMng() == 1) {
                    chapters.add(chapter);
                }
            }
        }
        // A chapter that has left the list is also dropped from selected. That keeps selected a
        // subset of the listed ids, which selectOrCancel() and the button labels rely on.
        selected.retainAll(ids());
        refresh();
    }

    /**
     * A LinkedHashSet keeps the chapters in list order and holds each id only once.
     */
    private Set<String> ids() {
        Set<String> ids = new LinkedHashSet<>();
        for (ComicChapter chapter : chapters) {
            ids.add(chapter.getId());
        }
        return ids;
    }

    @Override
    void refresh() {
        mHasDataLayout.setVisibility(chapters.isEmpty() ? View.GONE : View.VISIBLE);
        mEmptyDataLayout.setVisibility(chapters.isEmpty() ? View.VISIBLE : View.GONE);
        // The delete bar is visible only while at least one chapter is selected.
        mDeleteLayout.setVisibility(selected.isEmpty() ? View.GONE : View.VISIBLE);
        long size = 0;
        for (ComicChapter chapter : chapters) {
            try {
                // getSize() is taken as bytes, because the sum is divided by 1024 twice for the
                // "M" figure. For example, two chapters of 2097152 and 3145728 give 5242880, which
                // shows as 5.00M.
                size += Long.parseLong(chapter.getSize());
            } catch (NumberFormatException e) {
                // a chapter without a size counts nothing
            }
        }
        mDownloadInfo.setText(String.format("已下载%d话，共%.2fM", chapters.size(), size / 1024f / 1024f));
        ComicDownloadQueue queue = ComicDownloadQueue.getInstance();
        // The pause and resume control is shown only while the queue still has chapters waiting or
        // being fetched.
        mAllControlLayout.setVisibility(queue.hasPending() ? View.VISIBLE : View.GONE);
        mAllControlTextView.setText(queue.isPaused() ? "全部开始" : "全部暂停");
        // The two sizes are equal only when every chapter is selected, because load() keeps
        // selected within the listed ids.
        mCancelBtn.setText(selected.size() == chapters.size() ? "取消全选" : "全选");
        mDeleteBtn.setText("删除(" + selected.size() + ")");
        adapter.notifyDataSetChanged();
    }

    /** Chooses every chapter, or none when all are chosen. */
    void selectOrCancel() {
        // With 4 chapters and 2 selected, all is false, so every id gets selected. With all 4
        // selected, the selection is cleared.
        boolean all = selected.size() == chapters.size();
        selected.clear();
        if (!all) {
            selected.addAll(ids());
        }
        refresh();
    }

    void delete() {
        if (selected.isEmpty()) {
            return;
        }
        // The loop runs over a copy, so removing from chapters inside it does not disturb the
        // iteration.
        for (ComicChapter chapter : new ArrayList<>(chapters)) {
            if (selected.contains(chapter.getId())) {
                // The chapter's page directory, at the same path the queue writes pages to, is
                // deleted first. Then its page rows are removed.
                FileUtils.deleteDir(ComicDownloadQueue.chapterDir(book.getId(), chapter.getId()).getPath());
                ComicPageDao.getInstance().deleteChapterPages(book.getId(), chapter.getId());
                // The chapter row stays in the table. It is saved again as a new ComicChapter
                // built from its own fields, with 0 passed in.
                ComicChapterDao.getInstance().saveChapter(new ComicChapter(chapter.getComicId(), chapter.getId(),
                        chapter.getTitle(), chapter.getPageNum(), chapter.getSize(), chapter.getVip(), 0, chapter.getZipUrl()));
                chapters.remove(chapter);
            }
        }
        // Every selected chapter is gone after the loop, so the selection is cleared.
        selected.clear();
        refresh();
        ToastUtil.show("已删除");
    }

    /** Pauses the downloads still coming, or lets them go on. */
    void allStartOrPause() {
        ComicDownloadQueue queue = ComicDownloadQueue.getInstance();
        // This toggles the shared queue. The label refresh() then shows follows isPaused().
        if (queue.isPaused()) {
            queue.resume();
        } else {
            queue.pause();
        }
        refresh();
    }

    @Override
    void showChapter(TextView title, ComicChapter chapter) {
        // A chapter still queued or being fetched shows as downloading. Any other chapter shows as
        // downloaded.
        boolean coming = ComicDownloadQueue.getInstance().isPending(chapter.getComicId(), chapter.getId());
        title.setText(chapter.getTitle() + (coming ? "\n下载中" : "\n已下载"));
    }
}
