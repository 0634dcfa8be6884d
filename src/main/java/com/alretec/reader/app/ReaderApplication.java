package com.alretec.reader.app;

import com.tencent.tinker.loader.TinkerLoader;
import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

/**
 * The Application that the manifest names. Tinker creates MainApplication from its name as this
 * application's delegate and forwards attachBaseContext and onCreate to it.
 */
public class ReaderApplication extends TinkerApplication {
    public ReaderApplication() {
        super(ShareConstants.TINKER_ENABLE_ALL, "com.alretec.reader.app.MainApplication",
                TinkerLoader.class.getName(), false);
    }
}
