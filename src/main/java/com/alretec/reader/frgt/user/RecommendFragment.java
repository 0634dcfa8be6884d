package com.alretec.reader.frgt.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alretec.reader.app.MainApplication;

/**
 * The discovery feed. Its reading stories follow the tags the reader picks on the tag page (a web
 * page, which hands them over with finishModifyTag): the tags are kept in the preference
 * "story_tags", and refreshStories builds the feed's view again for them.
 */
public class RecommendFragment extends Fragment {

    private static RecommendFragment instance;

    public static synchronized RecommendFragment getInstance() {
        if (instance == null) {
            instance = new RecommendFragment();
        }
        return instance;
    }

    /** extras: "taglist", the tags the reader picked. */
    public void updateStory(Bundle extras) {
        if (extras != null && extras.getString("taglist") != null) {
            MainApplication.getSharePrefer().edit().putString("story_tags", extras.getString("taglist")).apply();
        }
    }

    /** Builds the view again when the feed is on a screen; otherwise it is built afresh when it is shown. */
    public void refreshStories() {
        if (isAdded() && getFragmentManager() != null) {
            getFragmentManager().beginTransaction().detach(this).attach(this).commitAllowingStateLoss();
        }
    }
}
