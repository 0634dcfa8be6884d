// Stand-in for the FBReader reading engine, which no registry serves: an opened book: what the
// app knows of it (its descriptor), the engine's Book for a local file, its table of contents
// and its text.
package org.geometerplus.fbreader.bookmodel;

import com.alretec.reader.entities.DescrBookWithBookModel;

import org.geometerplus.fbreader.book.Book;
import org.geometerplus.zlibrary.text.model.ZLTextModel;

public class BookModel {
    public final Book Book;
    public final TOCTree TOCTree = new TOCTree();
    private final DescrBookWithBookModel myDescrBook;
    private final ZLTextModel myTextModel = new ZLTextModel();

    public BookModel(DescrBookWithBookModel descrBook, Book book) {
        myDescrBook = descrBook;
        Book = book;
    }

    public DescrBookWithBookModel getDescrBook() {
        return myDescrBook;
    }

    public ZLTextModel getTextModel() {
        return myTextModel;
    }
}
