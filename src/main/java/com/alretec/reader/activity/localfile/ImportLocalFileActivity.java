/*
 * Scans storage on a background thread, then fills the list on the main thread; files keeps the
 * scan result in the same order as the shown names, so a tapped position maps straight to its
 * File. The scan recurses through collect, and a tap hands the file to importFile, which adds the
 * book, records its path in Book_Info and broadcasts to the shelf. onInitView runs before
 * onInitData, so the list and empty view exist when the scan starts.
 */
package com.alretec.reader.activity.localfile;

import android.content.ContentValues;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alretec.reader.activity.BaseActivity;
import com.alretec.reader.app.MainApplication;
import com.alretec.reader.entities.BaseBook;
import com.alretec.reader.models.BookInfoMod;
import com.alretec.reader.util.AppConstants;
import com.alretec.reader.util.ReaderUtils;
import com.alretec.reader.util.ToastUtil;
import com.winter.reader.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Imports a book file of the device's storage to the shelf: lists the .txt and .epub files found
 * (three folders deep, hidden folders, Android/ and the app's own books in BookReader/file/ left
 * out); a tap puts the chosen one on the shelf as a local book (type "1", its path in BookPath)
 * and tells the shelf.
 */
public class ImportLocalFileActivity extends BaseActivity {

    private static final int MAX_DEPTH = 3;

    private final List<File> files = new ArrayList<File>();
    private ListView listView;
    private TextView emptyView;

    @Override
    protected void onSetContentView() {
        // This goes through BaseActivity's setContentView, which creates mTitleBarView, so
        // initTitleBar runs next.
        setContentView(R.layout.import_local_file);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBarView.setTitleBarName(getString(R.string.import_local_title));
    }

    @Override
    protected void onInitView() {
        listView = (ListView) findViewById(R.id.import_local_list);
        emptyView = (TextView) findViewById(R.id.import_local_empty);
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                importFile(files.get(position));
            }
        });
    }

    @Override
    protected void onInitData() {
        // The empty view shows the searching text while the scan runs and the no-files text once
        // results arrive, and only while the list has no rows.
        emptyView.setText(R.string.import_local_searching);
        new AsyncTask<Void, Void, List<File>>() {
            @Override
            protected List<File> doInBackground(Void... params) {
                List<File> found = new ArrayList<File>();
                collect(new File(AppConstants.EXTERNAL_STORAGE_DIR), 0, found);
                Collections.sort(found, new Comparator<File>() {
                    @Override
                    public int compare(File a, File b) {
                        // Ordering ignores case, so apple.txt comes before Banana.epub.
                        return a.getName().compareToIgnoreCase(b.getName());
                    }
                });
                return found;
            }

            @Override
            protected void onPostExecute(List<File> found) {
                // A screen already finishing discards the results.
                if (isFinishing()) {
                    return;
                }
                // files is replaced on the main thread together with the adapter, so click
                // positions and shown names stay aligned.
                files.clear();
                files.addAll(found);
                List<String> names = new ArrayList<String>();
                for (File file : files) {
                    names.add(file.getName() + "  (" + ReaderUtils.formatSize(file.length()) + "M)");
                }
                listView.setAdapter(new ArrayAdapter<String>(ImportLocalFileActivity.this,
                        android.R.layout.simple_list_item_1, names));
                emptyView.setText(R.string.import_local_none);
            }
        }.execute();
    }

    private static void collect(File dir, int depth, List<File> found) {
        File[] children = dir.listFiles();
        // listFiles returns null for a folder that cannot be read, which is then skipped.
        if (children == null) {
            return;
        }
        for (File child : children) {
            String name = child.getName();
            if (name.startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                // Folders are entered only while depth is below MAX_DEPTH: the root is depth 0, so
                // the deepest folder scanned is at depth 3, whose files are listed but whose
                // subfolders are not. Android is skipped only directly under the root.
                if (depth < MAX_DEPTH && !(depth == 0 && name.equals("Android"))
                        && !child.getPath().equals(AppConstants.EXTERNAL_STORAGE_DIR + "/BookReader/file")) {
                    collect(child, depth + 1, found);
                }
            } else {
                // Lowercasing with Locale.US keeps the extension check the same in every device
                // language, so BOOK.TXT matches; empty files are dropped.
                String lower = name.toLowerCase(Locale.US);
                if ((lower.endsWith(".txt") || lower.endsWith(".epub")) && child.length() > 0) {
                    found.add(child);
                }
            }
        }
    }

    /** Puts the file on the shelf as a local book; its id comes from its path. */
    private void importFile(File file) {
        String name = file.getName();
        BaseBook book = new BaseBook();
        // The path's hash with the sign bit cleared is never negative, and the same path always
        // gives the same id; a hash of -5 becomes 2147483643.
        book.setId(file.getAbsolutePath().hashCode() & 0x7fffffff);
        // The title drops the extension, cutting at the last dot: my.novel.epub gives my.novel;
        // each listed file has a dot through its extension.
        book.setTitle(name.substring(0, name.lastIndexOf('.')));
        book.setBookType("1");
        book.setOver("1");
        BookInfoMod.getInstance().addBookToShelf(book, BookInfoMod.TypeOfAddBook.Manual);
        ContentValues values = new ContentValues();
        values.put("BookPath", file.getAbsolutePath());
        // The path is written after addBookToShelf, matching the row by the new id and type "1".
        MainApplication.DataProvider.update("Book_Info", values, "BookID = ? AND BookType = ?",
                new String[]{String.valueOf(book.getId()), "1"});
        ReaderUtils.sendBroadcast(this, "com.alretec.reader.frgt.shelf.user.BookShelfGridFrgt.RECEIVER", 2014004);
        ToastUtil.show(getString(R.string.import_local_done, book.getTitle()));
    }
}
