// Stand-in for the FBReader reading engine, which no registry serves: the reader application:
// the opened book's model and text view, the view options, the widget that shows the view. It does
// not lay out pages.
package org.geometerplus.fbreader.fbreader;

import com.alretec.reader.entities.DescrBookWithBookModel;

import org.geometerplus.fbreader.bookmodel.BookModel;
import org.geometerplus.fbreader.fbreader.options.ViewOptions;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.view.ZLView;
import org.geometerplus.zlibrary.core.view.ZLViewWidget;
import org.geometerplus.zlibrary.text.view.ZLTextView;

public class FBReaderApp extends ZLApplication {

    public final ViewOptions ViewOptions = new ViewOptions();
    public volatile BookModel Model;

    private final ZLTextView myTextView = new ZLTextView();
    private ZLViewWidget myViewWidget;

    public ZLTextView getTextView() {
        return myTextView;
    }

    public ZLView getCurrentView() {
        return myTextView;
    }

    /** Opens the model: its text becomes the text view's. */
    public void openModel(BookModel model) {
        Model = model;
        myTextView.setModel(model == null ? null : model.getTextModel());
        clearTextCaches();
    }

    public BookModel getCurrentBookModel() {
        return Model;
    }

    public String getCurrentBookName() {
        DescrBookWithBookModel descr = Model == null ? null : Model.getDescrBook();
        return descr == null ? "" : descr.getBookName();
    }

    public long getBookId() {
        DescrBookWithBookModel descr = Model == null ? null : Model.getDescrBook();
        return descr == null ? -1 : descr.getBookId();
    }

    /** Drops what was drawn with the old options: this engine keeps nothing drawn. */
    public void clearTextCaches() {
    }

    public ZLViewWidget getViewWidget() {
        return myViewWidget;
    }

    public void setViewWidget(ZLViewWidget widget) {
        myViewWidget = widget;
    }
}
