// Stand-in for the FBReader reading engine, which no registry serves: the text view over a model.
// It does not lay out pages: the current page starts at a paragraph, and a selection is a run of
// paragraphs.
package org.geometerplus.zlibrary.text.view;

import org.geometerplus.zlibrary.core.view.ZLView;
import org.geometerplus.zlibrary.text.model.ZLTextModel;

public class ZLTextView extends ZLView {

    public static class ZLTextWordCursor {
        private int myParagraphIndex;

        public int getParagraphIndex() {
            return myParagraphIndex;
        }

        public void moveToParagraph(int index) {
            myParagraphIndex = index;
        }
    }

    public static class ZLTextPage {
        public final ZLTextWordCursor StartCursor = new ZLTextWordCursor();
    }

    private ZLTextModel myModel;
    private final ZLTextPage myCurrentPage = new ZLTextPage();
    private int mySelectionStart = -1;
    private int mySelectionEnd = -1;

    public ZLTextModel getModel() {
        return myModel;
    }

    public void setModel(ZLTextModel model) {
        myModel = model;
        myCurrentPage.StartCursor.moveToParagraph(0);
        clearSelection();
    }

    public ZLTextPage getCurrentPage() {
        return myCurrentPage;
    }

    /** Selects the paragraphs from start to end (both included). */
    public void select(int start, int end) {
        mySelectionStart = start;
        mySelectionEnd = end;
    }

    public boolean isSelectionEmpty() {
        return mySelectionStart < 0 || myModel == null;
    }

    /** The selected paragraphs' text, one line each; "" with no selection. */
    public String getSelectedText() {
        if (isSelectionEmpty()) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        int end = Math.min(mySelectionEnd, myModel.getParagraphsNumber() - 1);
        for (int i = mySelectionStart; i <= end; i++) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(myModel.getParagraphText(i));
        }
        return text.toString();
    }

    public void clearSelection() {
        mySelectionStart = -1;
        mySelectionEnd = -1;
    }
}
