// Stand-in for the FBReader reading engine, which no registry serves: the reader's view options:
// the colour profile in use.
package org.geometerplus.fbreader.fbreader.options;

import org.geometerplus.zlibrary.core.options.ZLStringOption;

public class ViewOptions {
    public final ZLStringOption ColorProfileName = new ZLStringOption("defaultLight");

    public ColorProfile getColorProfile() {
        return ColorProfile.get(ColorProfileName.getValue());
    }
}
