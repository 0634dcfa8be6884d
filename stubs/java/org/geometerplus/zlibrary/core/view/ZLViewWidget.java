// Stand-in for the FBReader reading engine, which no registry serves: the widget that shows the
// current view on screen.
package org.geometerplus.zlibrary.core.view;

public interface ZLViewWidget {
    void repaint();
}
