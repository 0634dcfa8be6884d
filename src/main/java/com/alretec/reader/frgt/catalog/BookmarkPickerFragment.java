package com.alretec.reader.frgt.catalog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.geometerplus.fbreader.book.Bookmark;

import java.util.ArrayList;
import java.util.List;

/**
 * The bookmarks of the book on the catalogue screen; a tap returns the bookmark (result 108, see
 * BookmarkPickerFragment$1). The bookmarks come from the argument "catalog_bookmarks".
 */
public class BookmarkPickerFragment extends Fragment {

    /** Where the picker's bookmarks come from. */
    public interface BookmarkSource {
        List<Bookmark> getBookmarks();
    }

    BookmarkSource bookmarkSource;

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        final ArrayList<Bookmark> bookmarks = new ArrayList<Bookmark>();
        if (getArguments() != null && getArguments().getSerializable("catalog_bookmarks") != null) {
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
            texts.add(bookmark.getText());
        }
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, texts));
        listView.setOnItemClickListener(new BookmarkPickerFragment$1(this));
        return listView;
    }
}
