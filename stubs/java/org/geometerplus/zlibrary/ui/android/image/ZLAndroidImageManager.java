// Stand-in for the FBReader library's Android image manager, which no registry serves: created
// once by the Application, it becomes the process-wide image manager.
package org.geometerplus.zlibrary.ui.android.image;

public class ZLAndroidImageManager {
    private static ZLAndroidImageManager instance;

    public ZLAndroidImageManager() {
        instance = this;
    }
}
