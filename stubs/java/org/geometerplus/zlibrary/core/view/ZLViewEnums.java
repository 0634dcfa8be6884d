// Stand-in for the FBReader reading engine, which no registry serves: the pages around the
// current one.
package org.geometerplus.zlibrary.core.view;

public interface ZLViewEnums {
    enum PageIndex {
        previous, current, next
    }
}
