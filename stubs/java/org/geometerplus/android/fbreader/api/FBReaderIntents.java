// Stand-in for the FBReader reading engine, which no registry serves: how a bookmark travels in
// an intent.
package org.geometerplus.android.fbreader.api;

import android.content.Intent;

import org.geometerplus.fbreader.book.Bookmark;

public abstract class FBReaderIntents {
    public static final String BOOKMARK_KEY = "fbreader.bookmark";

    public static void putBookmarkExtra(Intent intent, Bookmark bookmark) {
        intent.putExtra(BOOKMARK_KEY, bookmark);
    }

    public static Bookmark getBookmarkExtra(Intent intent) {
        return (Bookmark) intent.getSerializableExtra(BOOKMARK_KEY);
    }
}
