// Stand-in for the FBReader reading engine, which no registry serves: the table of contents, a
// tree whose entries point at the paragraph they start at.
package org.geometerplus.fbreader.bookmodel;

import java.util.ArrayList;
import java.util.List;

public class TOCTree {

    public static class Reference {
        public final int ParagraphIndex;

        public Reference(int paragraphIndex) {
            ParagraphIndex = paragraphIndex;
        }
    }

    private final String myText;
    private final Reference myReference;
    private final List<TOCTree> mySubtrees = new ArrayList<TOCTree>();

    public TOCTree() {
        this(null, null);
    }

    private TOCTree(String text, Reference reference) {
        myText = text;
        myReference = reference;
    }

    public List<TOCTree> subtrees() {
        return mySubtrees;
    }

    public String getText() {
        return myText;
    }

    public Reference getReference() {
        return myReference;
    }
}
