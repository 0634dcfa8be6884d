package com.alretec.reader.bookstore;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * One channel page of the bookstore's recommendations. A login posts a sticky ContentRefreshEvent
 * so that the pages load again for the new account.
 */
public class RecommendContentFragment extends Fragment {

    /** The page of one channel: 0 精选, 1 男生, 2 女生, 3 出版 (argument "type"). */
    public static RecommendContentFragment newInstance(int type) {
        RecommendContentFragment fragment = new RecommendContentFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("type", type);
        fragment.setArguments(arguments);
        return fragment;
    }

    /** Asks the recommendation pages to load again; the bundle says which view asked ("tag_view_event"). */
    public static class ContentRefreshEvent {
        public final Bundle bundle;

        public ContentRefreshEvent(Bundle bundle) {
            this.bundle = bundle;
        }
    }
}
