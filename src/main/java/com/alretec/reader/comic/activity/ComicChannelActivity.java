/*
 * Hosts the comic channel list under the title bar. The fragment is added only when the container
 * holds none, so a screen rebuilt after a configuration change keeps the restored fragment and
 * does not get a second one.
 */
package com.alretec.reader.comic.activity;

import com.alretec.reader.activity.BaseActivity;
import com.alretec.reader.comic.fragment.ComicChannelFragment;
import com.winter.reader.R;

/**
 * The comic channel screen (ReaderUtils.openComicIndex): the channel fragment under the title bar.
 */
public class ComicChannelActivity extends BaseActivity {

    @Override
    protected void onSetContentView() {
        setContentView(R.layout.comic_fragment_host);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBarView.setTitleBarName("漫画");
    }

    @Override
    protected void onInitView() {
        if (getSupportFragmentManager().findFragmentById(R.id.comic_fragment_host) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.comic_fragment_host, new ComicChannelFragment()).commit();
        }
    }
}
