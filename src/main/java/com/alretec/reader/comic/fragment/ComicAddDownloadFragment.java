/*
 * Builds on the chapter grid to let the reader pick chapters to buy and download. Chapters arrive
 * from ComicChapterRepository, and refresh keeps the selection free of chapters that are already
 * on disk or waiting in the download queue. Buying takes two requests to the same endpoint. The
 * quote stores the chosen ids in buying, and the EventBus confirm takes them from there to make
 * the purchase. Each bought chapter's pages are decoded and stored, the chapter row is saved
 * again, and the pages are queued.
 */
package com.alretec.reader.comic.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.alretec.reader.api.ServerApi;
import com.alretec.reader.app.MainApplication;
import com.alretec.reader.codec.ParamEncoder;
import com.alretec.reader.comic.entity.ComicBatchChapterEntity;
import com.alretec.reader.comic.entity.ComicChapterBuyInfoEntity;
import com.alretec.reader.comic.entity.response.ComicBatchChapterResponse;
import com.alretec.reader.comic.event.BatchPurchaseEvent;
import com.alretec.reader.comic.repository.ComicChapterRepository;
import com.alretec.reader.comic.repository.ComicDownloadQueue;
import com.alretec.reader.comic.view.dialog.BaseDialog;
import com.alretec.reader.comic.view.dialog.BuyBatchChapterDialog;
import com.alretec.reader.comic.view.dialog.DialogManager;
import com.alretec.reader.database.ComicChapterDao;
import com.alretec.reader.database.ComicPageDao;
import com.alretec.reader.database.entity.ComicChapter;
import com.alretec.reader.database.model.ChapterSummary;
import com.alretec.reader.entities.BaseBook;
import com.alretec.reader.util.ToastUtil;
import com.km.easyhttp.callback.HttpCallback;
import com.winter.reader.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

/**
 * Picks chapters of the comic ("book" argument) to download. Download asks the backend what the
 * chosen chapters cost (apiChapterDownload, do_buy "0") and shows it in BuyBatchChapterDialog;
 * its confirm posts BatchPurchaseEvent 10006, on which the chapters are bought (do_buy "1", the
 * backend decides; a balance short of the price opens the recharge dialog), their pages stored
 * and queued for download, and the chapters entered in the download manager.
 */
public class ComicAddDownloadFragment extends ComicChaptersFragment {

    Button mSelectButton;
    Button mDownloadButton;
    TextView mInfo;

    /** The chapters of the purchase being confirmed. */
    private String buying;
    /**
     * Built once in onActivityCreated and reused for every quote.
     */
    private BuyBatchChapterDialog batchDialog;
    private DialogManager dialogManager;

    public ComicAddDownloadFragment() {
        super(R.layout.comic_add_download_fragment);
    }

    public static ComicAddDownloadFragment newInstance(BaseBook book) {
        return withBook(new ComicAddDownloadFragment(), book);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        batchDialog = new BuyBatchChapterDialog(getActivity());
        dialogManager = new DialogManager(getActivity());
        // The recharge dialog is created up front so that dialogManager.find can return it when a
        // purchase fails.
        dialogManager.create(DialogManager.TAG_RECHARGE);
        // Registration must be matched by the unregister call in onDestroy; otherwise the bus
        // keeps posting 10006 events to a dead fragment.
        EventBus.getDefault().register(this);
        // Loads asynchronously. On success the list is replaced in place, because the adapter
        // reads this same list.
        new ComicChapterRepository().loadChapters(book.getId(), new ComicChapterRepository.LoadCallback<ArrayList<ComicChapter>>() {
            @Override
            public void onLoaded(ArrayList<ComicChapter> list) {
                chapters.clear();
                chapters.addAll(list);
                refresh();
            }

            @Override
            public void onFailed() {
                ToastUtil.show("章节获取失败");
            }
        });
        // Draws the grid and the "0 chosen" count straight away, before the load returns.
        refresh();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** A chapter downloaded, or waiting in the queue, can't be chosen. */
    static boolean isDownloaded(ComicChapter chapter) {
        // Only page 0's file is checked, so a chapter counts as downloaded as soon as its first
        // page is on disk.
        return ComicDownloadQueue.pageFile(chapter.getComicId(), chapter.getId(), 0).exists()
                || ComicDownloadQueue.getInstance().isPending(chapter.getComicId(), chapter.getId());
    }

    @Override
    void refresh() {
        // Drops chapters that finished downloading or joined the queue since they were chosen, so
        // the count and the buttons only reflect chapters that can still be downloaded.
        for (ComicChapter chapter : chapters) {
            if (isDownloaded(chapter)) {
                selected.remove(chapter.getId());
            }
        }
        adapter.notifyDataSetChanged();
        mInfo.setText("已选择" + selected.size() + "话");
        // With 10 chapters, 3 of them downloaded and 7 chosen, 7 == 7 shows "cancel all". When
        // nothing can be chosen, 0 > 0 fails, so the label stays "select all".
        mSelectButton.setText(selected.size() > 0 && selected.size() == selectable() ? "取消全选" : "全选");
    }

    private int selectable() {
        // Checks the file system and the queue once for each chapter.
        int count = 0;
        for (ComicChapter chapter : chapters) {
            if (!isDownloaded(chapter)) {
                count++;
            }
        }
        return count;
    }

    /** Chooses every chapter that can be downloaded, or none when all are chosen. */
    void selectOrCancel() {
        // Worked out before clear(), so that tapping with everything already chosen ends with
        // nothing chosen.
        boolean all = selected.size() > 0 && selected.size() == selectable();
        selected.clear();
        if (!all) {
            for (ComicChapter chapter : chapters) {
                if (!isDownloaded(chapter)) {
                    selected.add(chapter.getId());
                }
            }
        }
        refresh();
    }

    void download() {
        if (selected.isEmpty()) {
            ToastUtil.show("请选择要下载的章节");
            return;
        }
        // The LinkedHashSet keeps the order in which chapters were chosen, so ids such as
        // "12,15,20" follow the taps.
        final String ids = TextUtils.join(",", selected);
        // "0" asks for the price and counts only; nothing is bought yet.
        ServerApi.downloadComicChapters(String.valueOf(book.getId()), ids, "0", new HttpCallback<ComicBatchChapterResponse>() {
            @Override
            public void onSuccess(ComicBatchChapterResponse response) {
                if (response.getStatus() != 1 || response.getData() == null) {
                    ToastUtil.show(TextUtils.isEmpty(response.getMessage()) ? "获取失败" : response.getMessage());
                    return;
                }
                // buying is set only after a good quote, so a confirm event that has no quote
                // behind it does nothing.
                buying = ids;
                batchDialog.setChapterInfo(response.getData()).show();
            }

            @Override
            public void onFailure(Throwable error, String message) {
                ToastUtil.show("网络异常，请稍后重试");
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBatchPurchase(BatchPurchaseEvent event) {
        // Ignores other codes, such as 20001 after a recharge, and any event that arrives when no
        // quote is pending.
        if (event.getCode() != 10006 || buying == null) {
            return;
        }
        final String ids = buying;
        // Clearing buying before the request means a second 10006 event cannot buy the same
        // chapters again.
        buying = null;
        ServerApi.downloadComicChapters(String.valueOf(book.getId()), ids, "1", new HttpCallback<ComicBatchChapterResponse>() {
            @Override
            public void onSuccess(ComicBatchChapterResponse response) {
                ComicBatchChapterEntity entity = response.getData();
                if (response.getStatus() != 1 || entity == null || entity.getChapters() == null) {
                    // A failure that still carries data opens the recharge dialog with the price.
                    // A failure with no data only shows a toast.
                    BaseDialog recharge = dialogManager.find(DialogManager.TAG_RECHARGE);
                    if (entity != null && recharge != null) {
                        recharge.setContent(entity.getCurrency());
                        dialogManager.restore(DialogManager.TAG_RECHARGE);
                    } else {
                        ToastUtil.show("购买失败");
                    }
                    return;
                }
                for (ComicBatchChapterEntity.ChapterPages chapterPages : entity.getChapters()) {
                    store(chapterPages);
                }
                // The chapters are now queued, so the selection is emptied and refresh redraws
                // them as downloaded.
                selected.clear();
                refresh();
                ToastUtil.show("已加入下载");
            }

            @Override
            public void onFailure(Throwable error, String message) {
                ToastUtil.show("网络异常，请稍后重试");
            }
        });
    }

    /** Keeps a bought chapter's pages, queues them and enters the chapter in the download manager. */
    private void store(ComicBatchChapterEntity.ChapterPages chapterPages) {
        // The page field is decoded with ParamEncoder and then parsed by Gson. A missing or empty
        // page list skips the chapter, and nothing is stored or queued for it.
        ComicChapterBuyInfoEntity.ChapterPages decoded = MainApplication.getGson().fromJson(
                ParamEncoder.decode(chapterPages.getPage()), ComicChapterBuyInfoEntity.ChapterPages.class);
        if (decoded == null || decoded.getPages() == null || decoded.getPages().isEmpty()) {
            return;
        }
        ArrayList<ChapterSummary> pages = new ArrayList<>();
        for (ComicChapterBuyInfoEntity.Page page : decoded.getPages()) {
            // One summary per page, carrying that page's order number, size and link.
            pages.add(new ChapterSummary(book.getId(), chapterPages.getChapter_id(), page.getOrder_num(),
                    page.getWidth(), page.getHeight(), page.getSize(), page.getLink()));
        }
        // Replaces whatever pages were stored for this chapter.
        ComicPageDao.getInstance().replaceChapterPages(book.getId(), chapterPages.getChapter_id(), pages);
        for (ComicChapter chapter : chapters) {
            if (chapter.getId().equals(chapterPages.getChapter_id())) {
                // Saves the matching chapter again through ComicChapterDao, copying its own
                // fields.
                ComicChapterDao.getInstance().saveChapter(new ComicChapter(chapter.getComicId(), chapter.getId(),
                        chapter.getTitle(), chapter.getPageNum(), chapter.getSize(), chapter.getVip(), 1, chapter.getZipUrl()));
            }
        }
        // Pages are queued only after the database writes.
        ComicDownloadQueue.getInstance().add(pages);
    }

    @Override
    public void onChapterDownloaded(int comicId, String chapterId, boolean success) {
        // Narrows the base class's handling to this comic, and skips refreshing once the view is
        // gone.
        if (comicId == book.getId() && getView() != null) {
            refresh();
        }
    }

    @Override
    void showChapter(TextView title, ComicChapter chapter) {
        boolean done = isDownloaded(chapter);
        title.setText(done ? chapter.getTitle() + "\n已下载" : chapter.getTitle());
        // A disabled cell does not fire the click listener the base adapter sets, so a downloaded
        // chapter cannot be chosen.
        title.setEnabled(!done);
    }
}
