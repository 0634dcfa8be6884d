package com.alretec.reader.activity.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * The reading stories on a user's profile page. When the reader changes the story tags from the
 * profile (BrowserFrgtActivity opened with is_from_user_general_info), the tag page's answer
 * reaches it as a ReadingStoryEvent.
 */
public class UserGeneralInfoReadingStoryFragment extends Fragment {

    /** The tags the reader picked: extras "taglist". */
    public static class ReadingStoryEvent {
        private final Bundle extras;

        public ReadingStoryEvent(Bundle extras) {
            this.extras = extras;
        }

        public Bundle getExtras() {
            return extras;
        }
    }
}
