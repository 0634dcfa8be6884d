// Stand-in for the Umeng share SDK, which no registry serves: it keeps the share that went out to
// a platform's app until the app's answer comes back to the activity (onActivityResult).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static UMShareAPI instance;
    private ShareAction pending;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    void startShare(ShareAction action) {
        pending = action;
    }

    /** RESULT_OK from the platform's app means the share went out; anything else that it was left. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ShareAction action = pending;
        pending = null;
        if (action != null) {
            action.finish(resultCode == Activity.RESULT_OK);
        }
    }
}
