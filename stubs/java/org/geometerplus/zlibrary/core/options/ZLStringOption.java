// Stand-in for the FBReader reading engine, which no registry serves: a text option of the
// reader, kept in memory for the process.
package org.geometerplus.zlibrary.core.options;

public class ZLStringOption {
    private String myValue;

    public ZLStringOption(String defaultValue) {
        myValue = defaultValue;
    }

    public String getValue() {
        return myValue;
    }

    public void setValue(String value) {
        myValue = value == null ? "" : value;
    }
}
