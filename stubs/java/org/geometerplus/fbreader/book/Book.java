// Stand-in for the FBReader reading engine, which no registry serves: a book the engine opened
// from a file (a local book), known by its title.
package org.geometerplus.fbreader.book;

public class Book {
    private final String myTitle;

    public Book(String title) {
        myTitle = title;
    }

    public String getTitle() {
        return myTitle;
    }
}
