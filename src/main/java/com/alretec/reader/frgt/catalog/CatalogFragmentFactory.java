/*
 * Builds the catalog fragment for a reader Intent by copying the book id and chapter id (0 when
 * missing) and the two string extras into the fragment's arguments. A null Intent yields null.
 */
package com.alretec.reader.frgt.catalog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class CatalogFragmentFactory {
    public static BaseCatalogFragment createFragment(Intent intent) {
        BaseCatalogFragment chapterCatalogFragment = null;
        if (intent != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("catalog_book_id", intent.getIntExtra("catalog_book_id", 0));
            bundle.putInt("catalog_chapter_id", intent.getIntExtra("catalog_chapter_id", 0));
            bundle.putString("catalog_book_over", intent.getStringExtra("catalog_book_over"));
            bundle.putString("catalog_book_type", intent.getStringExtra("catalog_book_type"));
            String bookType = intent.getStringExtra("catalog_book_type");
            // Book type "3" selects the TOC list. Any other value, including null or empty,
            // selects the chapter list.
            chapterCatalogFragment = !TextUtils.isEmpty(bookType) && "3".equals(bookType)?new TocCatalogFragment():new ChapterCatalogFragment();
            chapterCatalogFragment.setArguments(bundle);
        }
        return chapterCatalogFragment;
    }
}
