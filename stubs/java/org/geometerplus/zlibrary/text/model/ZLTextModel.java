// Stand-in for the FBReader reading engine, which no registry serves: the text the reader has
// opened, one paragraph an entry.
package org.geometerplus.zlibrary.text.model;

import java.util.ArrayList;
import java.util.List;

public class ZLTextModel {
    private final List<String> myParagraphs = new ArrayList<String>();

    public int getParagraphsNumber() {
        return myParagraphs.size();
    }

    public String getParagraphText(int index) {
        return myParagraphs.get(index);
    }

    public void addParagraph(String text) {
        myParagraphs.add(text);
    }
}
