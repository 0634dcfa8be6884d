/*
 * Switches between two fragments for one comic in a single container: the chapter picker and the
 * download manager. The managing flag records which one is showing, so the title bar's right
 * button always opens the other. Each switch also swaps the title and the right-hand label. Both
 * fragments get the same book taken from the intent.
 */
package com.alretec.reader.comic.activity;

import android.support.v4.app.Fragment;
import android.view.View;

import com.alretec.reader.activity.BaseActivity;
import com.alretec.reader.comic.fragment.ComicAddDownloadFragment;
import com.alretec.reader.comic.fragment.ComicDownloadManageFragment;
import com.alretec.reader.entities.BaseBook;
import com.km.common.ui.titlebar.BaseTitleBar;
import com.winter.reader.R;

/**
 * A comic's downloads (extra "book", from the comic reader's menu): choosing chapters to
 * download, and (title bar's right button) the chapters downloaded.
 */
public class ComicDownloadActivity extends BaseActivity {

    private BaseBook book;
    private boolean managing;

    @Override
    protected void onSetContentView() {
        setContentView(R.layout.comic_fragment_host);
    }

    @Override
    protected void initTitleBar() {
        mTitleBarView.setOnClickListener(new BaseTitleBar.TitleBarClickListener() {
            @Override
            public void onLeftClick(View view) {
                setExitSwichLayout();
            }

            @Override
            public void onRightClick(View view) {
                // Toggling the flag makes repeated taps go back and forth between the picker and
                // the manager.
                show(!managing);
            }
        });
    }

    @Override
    protected void onInitData() {
        // The book has to be read before show(false), because both newInstance calls pass it to
        // the fragment they build.
        book = (BaseBook) getIntent().getSerializableExtra("book");
        show(false);
    }

    /** The download manager (true) or the chapters to choose from. */
    private void show(boolean manage) {
        managing = manage;
        mTitleBarView.setTitleBarName(manage ? "下载管理" : "批量下载");
        mTitleBarView.setRightText(manage ? "选择章节" : "下载管理");
        Fragment fragment = manage ? ComicDownloadManageFragment.newInstance(book) : ComicAddDownloadFragment.newInstance(book);
        // commitNow applies the replacement at once, so the new fragment is in place before the
        // next tap can call show again.
        getSupportFragmentManager().beginTransaction().replace(R.id.comic_fragment_host, fragment).commitNow();
    }
}
