// Stand-in for the Umeng share SDK, which no registry serves: one share to one platform. It goes
// out to the platform's app, whose answer comes back through UMShareAPI.onActivityResult; until
// then the share stays open and its listener hears only onStart.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private String title;
    private String text;
    private String targetUrl;
    private String image;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    /** A picture by URL or file path. */
    public ShareAction withImage(String image) {
        this.image = image;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        if (platform == null) {
            if (listener != null) {
                listener.onError(null, new IllegalStateException("no platform"));
            }
            return;
        }
        if (listener != null) {
            listener.onStart(platform);
        }
        UMShareAPI.get(activity).startShare(this);
    }

    /** The platform's app answered: the share went out (ok) or the user left it. */
    void finish(boolean ok) {
        if (listener == null) {
            return;
        }
        if (ok) {
            listener.onResult(platform);
        } else {
            listener.onCancel(platform);
        }
    }

    @Override
    public String toString() {
        return platform + ": " + title + " / " + text + " / " + targetUrl + " / " + image;
    }
}
