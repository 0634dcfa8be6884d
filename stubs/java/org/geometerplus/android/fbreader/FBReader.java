// Stand-in for the FBReader reading engine, which no registry serves: the reader screen. It opens
// the book of the intent (extra "book", a BaseBook) at its chapter and shows that chapter's file
// (BookReader/file/bookId/chapterId.txt; a published epub book is BookReader/file/.epub/bookId/all.epub).
package org.geometerplus.android.fbreader;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alretec.reader.entities.BaseBook;
import com.alretec.reader.util.AppConstants;
import com.alretec.reader.util.FileUtils;

import java.io.File;

public class FBReader extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView page = new TextView(this);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        page.setPadding(padding, padding, padding, padding);
        ScrollView scroller = new ScrollView(this);
        scroller.addView(page);
        setContentView(scroller);

        BaseBook book = (BaseBook) getIntent().getSerializableExtra("book");
        if (book == null) {
            finish();
            return;
        }
        setTitle(book.getTitle());
        String bookDir = AppConstants.EXTERNAL_STORAGE_DIR + "/BookReader/file/";
        File epub = new File(bookDir + ".epub/" + book.getId() + "/all.epub");
        File chapter = new File(bookDir + book.getId() + "/" + book.getChapterID() + ".txt");
        if ("3".equals(book.getBookType()) && epub.exists()) {
            page.setText(book.getTitle() + "\n" + epub.getName());
        } else if (chapter.exists()) {
            page.setText(Html.fromHtml(FileUtils.readFile(chapter.getPath(), null)));
        } else {
            page.setText(book.getTitle() + "\n本章内容尚未下载");
        }
    }
}
