// Stand-in for the FBReader reading engine, which no registry serves: a colour profile of the
// reader: its page background colour and wallpaper.
package org.geometerplus.fbreader.fbreader.options;

import org.geometerplus.zlibrary.core.options.ZLColorOption;
import org.geometerplus.zlibrary.core.options.ZLStringOption;
import org.geometerplus.zlibrary.core.util.ZLColor;

import java.util.HashMap;
import java.util.Map;

public class ColorProfile {
    private static final Map<String, ColorProfile> ourProfiles = new HashMap<String, ColorProfile>();

    public static ColorProfile get(String name) {
        ColorProfile profile = ourProfiles.get(name);
        if (profile == null) {
            profile = new ColorProfile(name);
            ourProfiles.put(name, profile);
        }
        return profile;
    }

    public final String Name;
    public final ZLStringOption WallpaperOption = new ZLStringOption("");
    public final ZLColorOption BackgroundOption = new ZLColorOption(new ZLColor(0xFFFFFF));

    private ColorProfile(String name) {
        Name = name;
    }
}
