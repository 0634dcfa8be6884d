// Stand-in for the FBReader reading engine, which no registry serves: a place in a book (the
// paragraph it starts at) with the text found there.
package org.geometerplus.fbreader.book;

import java.io.Serializable;

public class Bookmark implements Serializable {
    public final long BookId;
    public final int ParagraphIndex;
    private final String myText;

    public Bookmark(long bookId, int paragraphIndex, String text) {
        BookId = bookId;
        ParagraphIndex = paragraphIndex;
        myText = text;
    }

    public String getText() {
        return myText;
    }
}
