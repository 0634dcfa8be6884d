/*
 * Shows one chapter of a comic at a time and keeps the shelf and the reading record in step with
 * it. At start, the chapter comes from the book or its reading record. The chapter list is then
 * loaded through the repository, and each chapter is opened by asking the buy presenter for it.
 * The presenter answers through the ComicBuyContract.View methods: showChapterPages hands the
 * pages to whichever page view applyTurnMode left visible, and each page shown is saved as the
 * record. chapterId changes only when pages arrive, so a failed or locked open leaves the reader
 * on the chapter it was on.
 */
package com.alretec.reader.comic.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alretec.reader.comic.activity.ComicDownloadActivity;
import com.alretec.reader.comic.activity.ComicSettingActivity;
import com.alretec.reader.comic.config.ComicReadConfig;
import com.alretec.reader.comic.config.ComicReadSettings;
import com.alretec.reader.comic.entity.ComicChapterBuyInfoEntity;
import com.alretec.reader.comic.presenter.ComicBuyContract;
import com.alretec.reader.comic.presenter.ComicChapterBuyPresenter;
import com.alretec.reader.comic.repository.ComicChapterRepository;
import com.alretec.reader.comic.view.ComicBrightnessPanel;
import com.alretec.reader.comic.view.ComicPager;
import com.alretec.reader.comic.view.ComicScroller;
import com.alretec.reader.comic.view.dialog.AddToShelfDialog;
import com.alretec.reader.comic.view.dialog.BaseDialog;
import com.alretec.reader.comic.view.dialog.BuySingleChapterDialog;
import com.alretec.reader.comic.view.dialog.DialogManager;
import com.alretec.reader.database.ReadingRecordDao;
import com.alretec.reader.database.entity.ComicChapter;
import com.alretec.reader.database.entity.ReadingRecord;
import com.alretec.reader.database.model.ChapterSummary;
import com.alretec.reader.entities.BaseBook;
import com.alretec.reader.models.BookInfoMod;
import com.alretec.reader.util.ToastUtil;
import com.winter.reader.R;

import java.util.ArrayList;

/**
 * Reads a comic (the "book" argument) a chapter at a time: the chapters come through
 * ComicChapterRepository, a chapter's pages through the buy presenter, which answers with the
 * pages, or with the buy or recharge dialog for a locked chapter. The pages show in the pager
 * (page mode) or the scroller (scroll mode, and always in landscape); the page shown is saved as
 * the comic's reading record. Leaving a comic that is not on the shelf offers to shelve it.
 */
public class ComicReaderFragment extends Fragment implements ComicBuyContract.View, ComicPager.PageListener {

    /**
     * This request code is matched in onActivityResult, so that the turn mode is applied again
     * after the settings screen closes.
     */
    private static final int REQUEST_SETTING = 1;

    /**
     * Both page views exist all the time. applyTurnMode keeps exactly one of them visible, and
     * isPaging() reads that.
     */
    ComicPager mComicPager;
    ComicScroller mComicScroller;

    private BaseBook book;
    private final ComicChapterRepository repository = new ComicChapterRepository();
    /**
     * This field is assigned only through setPresenter.
     */
    private ComicBuyContract.Presenter presenter;
    private DialogManager dialogManager;
    /**
     * This stays null until the chapter list loads. indexOf and openNeighbour check for that.
     */
    private ArrayList<ComicChapter> chapters;
    /**
     * This is the chapter whose pages are shown. It changes only in showChapterPages and when the
     * saved record is read.
     */
    private String chapterId;
    /** The chapter asked for, shown once its pages come. */
    private String wantedChapterId;
    private ArrayList<ChapterSummary> pages;
    /** The page to open the next chapter shown at (from the reading record). */
    private int startPage;
    /** The page of the shown chapter now being read. */
    private int shownPage;
    private View menu;
    private ComicBrightnessPanel brightnessPanel;

    public static ComicReaderFragment newInstance(BaseBook book) {
        return ComicChaptersFragment.withBook(new ComicReaderFragment(), book);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.comic_reader_fragment, container, false);
        ButterKnife.bind(this, view);
        menu = view.findViewById(R.id.comic_reader_menu);
        brightnessPanel = (ComicBrightnessPanel) view.findViewById(R.id.comic_reader_brightness_panel);
        brightnessPanel.setActivity(getActivity());
        mComicPager.setPageListener(this);
        // Both views report to this fragment, so page records and menu taps work in either mode.
        mComicScroller.setPageListener(this);
        // A tap on the menu overlay itself closes it.
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.setVisibility(View.GONE);
            }
        });
        view.findViewById(R.id.comic_reader_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leave();
            }
        });
        view.findViewById(R.id.comic_reader_prev).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 and 1 move by one place in the chapter list.
                openNeighbour(-1);
            }
        });
        view.findViewById(R.id.comic_reader_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNeighbour(1);
            }
        });
        view.findViewById(R.id.comic_reader_brightness).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.setVisibility(View.GONE);
                brightnessPanel.show();
            }
        });
        view.findViewById(R.id.comic_reader_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ComicSettingActivity.class);
                // The comic id goes as a string. Changes made there are applied in
                // onActivityResult.
                intent.putExtra(ComicSettingActivity.COMIC_ID_KEY, String.valueOf(book.getId()));
                startActivityForResult(intent, REQUEST_SETTING);
            }
        });
        view.findViewById(R.id.comic_reader_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ComicDownloadActivity.class);
                intent.putExtra("book", book);
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The book object is changed in place here and later: its type, chapter id and auto-buy
        // flag.
        book = (BaseBook) getArguments().getSerializable("book");
        // what this screen reads is a comic, shelved and looked up as type "4"
        book.setBookType("4");
        ((TextView) getView().findViewById(R.id.comic_reader_title)).setText(book.getTitle());
        Activity activity = getActivity();
        // All four dialogs are created up front. Later code only finds them, shows them and hides
        // them by tag.
        dialogManager = new DialogManager(activity);
        dialogManager.create(DialogManager.TAG_COMIC_LOADING);
        dialogManager.create(DialogManager.TAG_BUY_SINGLE_CHAPTER);
        dialogManager.create(DialogManager.TAG_RECHARGE);
        dialogManager.create(DialogManager.TAG_ADD_TO_SHELF);
        // The presenter field is assigned only by setPresenter, so the next line depends on this
        // constructor calling it.
        new ComicChapterBuyPresenter(repository, this);
        presenter.setBook(book);
        ((AddToShelfDialog) dialogManager.find(DialogManager.TAG_ADD_TO_SHELF)).setShelfListener(presenter);
        // The mode is set before any pages arrive, so showPages fills the view that is visible.
        applyTurnMode();

        chapterId = book.getChapterID();
        ReadingRecord record = ReadingRecordDao.getInstance().getRecordByComic(book.getId());
        // The record is used when no chapter was asked for, or when the chapter asked for is the
        // recorded one. For example, with chapter "12" asked for and a record at "12" page 7, the
        // chapter opens at page 7. With "15" asked for, the record is ignored and startPage stays
        // 0.
        if (record != null && (TextUtils.isEmpty(chapterId) || chapterId.equals(record.getChapterId()))) {
            chapterId = record.getChapterId();
            startPage = record.getPageRecord();
        }
        dialogManager.display(DialogManager.TAG_COMIC_LOADING);
        repository.loadChapters(book.getId(), new ComicChapterRepository.LoadCallback<ArrayList<ComicChapter>>() {
            @Override
            public void onLoaded(ArrayList<ComicChapter> list) {
                chapters = list;
                // If no chapter is known, the first chapter in the list is opened. If the list is
                // empty, chapterId stays empty and is still passed on.
                if (TextUtils.isEmpty(chapterId) && !list.isEmpty()) {
                    chapterId = list.get(0).getId();
                }
                openChapter(chapterId);
            }

            @Override
            public void onFailed() {
                showEmpty();
            }
        });
    }

    /** Page mode turns left and right in portrait only; otherwise the pages scroll. */
    private void applyTurnMode() {
        // Both conditions must hold. If either fails, the scroller is used.
        boolean paging = ComicReadSettings.getTurnMode(getActivity()) == ComicReadConfig.TurnMode.PAGE_MODE
                && ComicReadSettings.canUseLeftRightMode(getActivity());
        mComicPager.setVisibility(paging ? View.VISIBLE : View.GONE);
        mComicScroller.setVisibility(paging ? View.GONE : View.VISIBLE);
    }

    private boolean isPaging() {
        return mComicPager.getVisibility() == View.VISIBLE;
    }

    /** Asks for the chapter's pages; do_buy follows the comic's auto-buy choice (the shelf's copy, which the settings change). */
    private void openChapter(String id) {
        wantedChapterId = id;
        // The shelf's copy of the comic holds the auto-buy choice. When the comic is not on the
        // shelf, the book's own flag is kept.
        BaseBook shelved = BookInfoMod.getInstance().getBookInfo(book.getId(), "4");
        if (shelved != null) {
            book.setIsAutoBuyNext(shelved.getIsAutoBuyNext());
        }
        dialogManager.display(DialogManager.TAG_COMIC_LOADING);
        // Only an exact "1" asks for auto-buy. A null or any other value sends "0".
        presenter.buyChapter(book.getId(), id, "1".equals(book.getIsAutoBuyNext()) ? "1" : "0");
    }

    private void openNeighbour(int step) {
        int index = indexOf(chapterId);
        // Nothing happens before the list loads, or when the current chapter is not in it.
        if (chapters == null || index < 0) {
            return;
        }
        int next = index + step;
        if (next < 0) {
            ToastUtil.show("已经是第一话了");
        } else if (next >= chapters.size()) {
            ToastUtil.show("已经是最后一话了");
        } else {
            menu.setVisibility(View.GONE);
            // A neighbouring chapter always opens at its first page, not at the recorded one.
            startPage = 0;
            openChapter(chapters.get(next).getId());
        }
    }

    private int indexOf(String id) {
        if (chapters != null) {
            for (int i = 0; i < chapters.size(); i++) {
                if (chapters.get(i).getId().equals(id)) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public void onPageShown(int index) {
        // Calls made before pages arrive, or with an index past the end, are ignored. An empty
        // chapter sends index 0 with no pages, for example.
        if (pages == null || index >= pages.size()) {
            return;
        }
        shownPage = index;
        // Every page shown replaces the comic's record with this chapter, page index, page link
        // and the current time in milliseconds.
        ReadingRecordDao.getInstance().saveRecord(new ReadingRecord(book.getId(), chapterId, index,
                pages.get(index).getPageLink(), String.valueOf(System.currentTimeMillis())));
    }

    @Override
    public void onPageTap() {
        menu.setVisibility(menu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SETTING) {
            boolean wasPaging = isPaging();
            applyTurnMode();
            // Pages are shown again only when the mode really changed, and they start at shownPage
            // so the reader keeps their place. For example, reading page 5 in the scroller and
            // switching to page mode opens the pager at page 5.
            if (pages != null && wasPaging != isPaging()) {
                showPages(pages, shownPage);
            }
        }
    }

    private void showPages(ArrayList<ChapterSummary> list, int index) {
        pages = list;
        // startPage follows the page shown, so a later reuse of startPage starts from the same
        // page.
        startPage = index;
        shownPage = index;
        if (isPaging()) {
            mComicPager.setPages(list, index);
        } else {
            mComicScroller.setPages(list, index);
        }
    }

    /**
     * Back: closes a dialog, the panel or the menu first; leaving a comic that is not on the shelf
     * asks to shelve it. True when the back press was used here.
     */
    public boolean onBackPressed() {
        // While the shelf question is open, back is swallowed and the dialog stays. Only
        // onShelfChanged closes it.
        if (dialogManager.isShowing(DialogManager.TAG_ADD_TO_SHELF)) {
            return true;
        }
        // A non-null result means a dialog was closed by this press.
        if (dialogManager.popShown() != null) {
            return true;
        }
        if (brightnessPanel.isVisible()) {
            brightnessPanel.hide();
            return true;
        }
        if (menu.getVisibility() == View.VISIBLE) {
            menu.setVisibility(View.GONE);
            return true;
        }
        // When the comic is already on the shelf this is false, and the back press is left to the
        // caller.
        return askToShelve();
    }

    private void leave() {
        if (!askToShelve()) {
            // The activity finishes only when no shelf question was shown. Otherwise
            // onShelfChanged finishes it later.
            getActivity().finish();
        }
    }

    private boolean askToShelve() {
        // Either source saying the comic is on the shelf is enough to leave without asking.
        if (repository.isInShelf(book) || presenter.isBookOnShelf()) {
            return false;
        }
        dialogManager.display(DialogManager.TAG_ADD_TO_SHELF);
        return true;
    }

    @Override
    public void setPresenter(ComicBuyContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showBuyDialog(ComicChapterBuyInfoEntity buyInfoEntity, String type) {
        // hideLoading hides every dialog, so this runs before the buy dialog is shown again.
        hideLoading();
        BaseDialog dialog = dialogManager.find(type);
        if (dialog != null) {
            ((BuySingleChapterDialog) dialog).setPresenter(presenter);
            dialog.setEntity(buyInfoEntity);
            dialogManager.restore(type);
        }
    }

    @Override
    public void showRechargeDialog(String currency, String type) {
        hideLoading();
        BaseDialog dialog = dialogManager.find(type);
        if (dialog != null) {
            dialog.setContent(currency);
            dialogManager.restore(type);
        }
    }

    @Override
    public void showChapterPages(ArrayList<ChapterSummary> chapterPageList) {
        hideLoading();
        // The chapter asked for becomes current only now, after its pages arrived.
        chapterId = wantedChapterId;
        book.setChapterID(chapterId);
        // a shelved comic's entry follows the chapter read, so the shelf opens it where it was left
        BookInfoMod.getInstance().updateBookChapterToDB(book.getId(), "4", chapterId);
        // startPage is the recorded page for the first chapter opened, and 0 after openNeighbour.
        showPages(chapterPageList, startPage);
    }

    @Override
    public void refreshList() {
    }

    @Override
    public void dismissDialogs() {
        dialogManager.hideAll();
    }

    /** The comic was shelved, or shelving it was declined: the reader leaves. */
    @Override
    public void onShelfChanged() {
        // The dialogs are hidden before finishing, so none stays attached to the leaving activity.
        dialogManager.hideAll();
        getActivity().finish();
    }

    @Override
    public void hideLoading() {
        // Every dialog is hidden, not only the loading one.
        dialogManager.hideAll();
    }

    @Override
    public void showEmpty() {
        // The loading dialog is closed before the failure toast shows.
        hideLoading();
        ToastUtil.show("内容获取失败");
    }
}
