// Stand-in for the FBReader reading engine, which no registry serves: a colour option of the
// reader, kept in memory for the process.
package org.geometerplus.zlibrary.core.options;

import org.geometerplus.zlibrary.core.util.ZLColor;

public class ZLColorOption {
    private ZLColor myValue;

    public ZLColorOption(ZLColor defaultValue) {
        myValue = defaultValue;
    }

    public ZLColor getValue() {
        return myValue;
    }

    public void setValue(ZLColor value) {
        myValue = value;
    }
}
