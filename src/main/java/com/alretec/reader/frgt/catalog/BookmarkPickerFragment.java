/*
 * Shows the bookmarks passed in the "catalog_bookmarks" argument as a plain text list; a tap hands
 * the chosen bookmark back to the activity with result code 108 and closes the activity. onCreate
 * copies the argument into a list held by a BookmarkSource. onCreateView reads that source to
 * build the rows, and the click listener reads it again to map a tapped position back to its
 * bookmark, so both work in the same order.
 */
package com.alretec.reader.frgt.catalog;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.geometerplus.android.fbreader.api.FBReaderIntents;
import org.geometerplus.fbreader.book.Bookmark;

import java.util.ArrayList;
import java.util.List;

/**
 * The bookmarks of the book on the catalogue screen; a tap returns the bookmark (result 108, see
 * BookmarkClickListener). The bookmarks come from the argument "catalog_bookmarks".
 */
public class BookmarkPickerFragment extends Fragment {

    /** Where the picker's bookmarks come from. */
    public interface BookmarkSource {
        List<Bookmark> getBookmarks();
    }

    /**
     * Set in onCreate, which runs before onCreateView, so the rows and the click listener always
     * find it.
     */
    BookmarkSource bookmarkSource;

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        final ArrayList<Bookmark> bookmarks = new ArrayList<Bookmark>();
        // Without the argument the list stays empty and the screen shows no rows.
        if (getArguments() != null && getArguments().getSerializable("catalog_bookmarks") != null) {
            // The argument is read as a list of Bookmark, and its entries are copied into the
            // fragment's own list.
            bookmarks.addAll((List<Bookmark>) getArguments().getSerializable("catalog_bookmarks"));
        }
        bookmarkSource = new BookmarkSource() {
            @Override
            public List<Bookmark> getBookmarks() {
                return bookmarks;
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
        ListView listView = new ListView(getActivity());
        List<String> texts = new ArrayList<String>();
        for (Bookmark bookmark : bookmarkSource.getBookmarks()) {
            // Row i shows the text of bookmark i, so a tapped position indexes straight back into
            // the same list.
            texts.add(bookmark.getText());
        }
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, texts));
        listView.setOnItemClickListener(new BookmarkClickListener(this));
        return listView;
    }

    static class BookmarkClickListener implements AdapterView.OnItemClickListener {
        final BookmarkPickerFragment fragment;

        BookmarkClickListener(BookmarkPickerFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            List<Bookmark> data = this.fragment.bookmarkSource.getBookmarks();
            // A position past the list's end sets no result.
            if (!(data == null || position >= data.size())) {
                Bookmark bookmark = data.get(position);
                Intent intent = new Intent();
                FBReaderIntents.putBookmarkExtra(intent, bookmark);
                this.fragment.getActivity().setResult(108, intent);
            }
            // The activity finishes on every tap, whether or not a result was set.
            this.fragment.getActivity().finish();
        }
    }
}
