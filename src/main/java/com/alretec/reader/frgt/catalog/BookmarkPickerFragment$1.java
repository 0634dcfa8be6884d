package com.alretec.reader.frgt.catalog;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import org.geometerplus.android.fbreader.api.FBReaderIntents;
import org.geometerplus.fbreader.book.Bookmark;

/**
 * Bookmark list click handler: returns the tapped bookmark to the calling activity with result
 * code 108, then closes the activity.
 */
class BookmarkPickerFragment$1 implements AdapterView.OnItemClickListener {
    final BookmarkPickerFragment this$0;

    BookmarkPickerFragment$1(BookmarkPickerFragment catalogFragment) {
        this.this$0 = catalogFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        List<Bookmark> data = this.this$0.bookmarkSource.getBookmarks();
        // A null list or out-of-range position still finishes the activity, but result 108 is not
        // set.
        if (!(data == null || position >= data.size())) {
            Bookmark bookmark = data.get(position);
            Intent intent = new Intent();
            FBReaderIntents.putBookmarkExtra(intent, bookmark);
            this.this$0.getActivity().setResult(108, intent);
        }
        this.this$0.getActivity().finish();
    }
}
