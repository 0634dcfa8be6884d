/*
 * Swaps two fragments in one container: each tab click builds a fresh fragment, replaces whatever
 * the container holds and moves the selected state from one tab view to the other, so one tab
 * reads as selected after any click.
 */
package com.alretec.reader.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.alretec.reader.frgt.catalog.BookmarkPickerFragment;
import com.alretec.reader.frgt.catalog.CatalogFragmentFactory;
import com.winter.reader.R;

/**
 * The reader's catalogue screen: the book's catalogue (CatalogFragmentFactory, from the extras
 * catalog_book_id, catalog_chapter_id, catalog_book_over, catalog_book_type) and its bookmarks
 * (catalog_bookmarks, an ArrayList of Bookmark), one tab each. A tapped chapter comes back as
 * result 106 with catalog_index, a tapped bookmark as result 108.
 */
public class CatalogActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.catalog_activity);
        findViewById(R.id.catalog_tab_toc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCatalog();
            }
        });
        findViewById(R.id.catalog_tab_bookmarks).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBookmarks();
            }
        });
        // Only a first start shows the catalogue; after a recreation the fragment manager puts
        // back the fragment that was showing, and calling showCatalog here would reset a bookmarks
        // tab to the catalogue.
        if (savedInstanceState == null) {
            showCatalog();
        }
    }

    private void showCatalog() {
        // The factory reads the launch intent's extras, so each tap builds a new catalogue
        // fragment from the same book and chapter.
        show(CatalogFragmentFactory.createFragment(getIntent()));
        findViewById(R.id.catalog_tab_toc).setSelected(true);
        findViewById(R.id.catalog_tab_bookmarks).setSelected(false);
    }

    private void showBookmarks() {
        BookmarkPickerFragment fragment = new BookmarkPickerFragment();
        Bundle arguments = new Bundle();
        // The bookmark list is passed on unchanged as a Serializable; when the intent has no
        // catalog_bookmarks the argument is null.
        arguments.putSerializable("catalog_bookmarks", getIntent().getSerializableExtra("catalog_bookmarks"));
        fragment.setArguments(arguments);
        show(fragment);
        findViewById(R.id.catalog_tab_toc).setSelected(false);
        findViewById(R.id.catalog_tab_bookmarks).setSelected(true);
    }

    private void show(Fragment fragment) {
        // replace removes the container's current fragment, and commit runs the swap later on the
        // main thread rather than at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.catalog_container, fragment).commit();
    }
}
