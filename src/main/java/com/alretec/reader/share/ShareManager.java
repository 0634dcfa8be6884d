/*
 * A stateless singleton turns the entity's showid into a chooser list, then maps the picked row
 * back to a platform and builds one ShareAction for it. share filters the two tables below in
 * step, so dialog row which and the platforms list share an index; shareTo then adds the link and
 * picture only where the entity calls for them.
 */
package com.alretec.reader.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.alretec.reader.share.entity.ShareEntity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

/**
 * Shares a ShareEntity: the reader picks one of the platforms that the entity's showid offers (all
 * four when it names none), and the entity goes there through the share SDK, whose answer reaches
 * the listener.
 */
public class ShareManager {

    /**
     * Parallel to PLATFORMS: entry i is the label for the platform that showid names as i + 1.
     */
    private static final String[] NAMES = {"微信好友", "微信朋友圈", "QQ空间", "QQ好友"};
    private static final SHARE_MEDIA[] PLATFORMS = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
            SHARE_MEDIA.QZONE, SHARE_MEDIA.QQ};

    private static ShareManager instance;

    public static synchronized ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    private ShareManager() {
    }

    public void share(final Activity activity, final ShareEntity entity, final UMShareListener listener) {
        // Returns with no dialog and without calling the listener.
        if (activity == null || activity.isFinishing() || entity == null) {
            return;
        }
        final List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>();
        List<String> names = new ArrayList<String>();
        String showid = entity.getShowid();
        for (int i = 0; i < PLATFORMS.length; i++) {
            // Commas around the space-free showid make only whole numbers match: "1, 3" becomes
            // ",1,3,", which holds ",1," and ",3," so rows 1 and 3 show, while "12" matches
            // neither 1 nor 2.
            if (TextUtils.isEmpty(showid) || ("," + showid.replace(" ", "") + ",").contains("," + (i + 1) + ",")) {
                platforms.add(PLATFORMS[i]);
                names.add(NAMES[i]);
            }
        }
        new AlertDialog.Builder(activity)
                .setTitle("分享到")
                .setItems(names.toArray(new String[names.size()]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        shareTo(activity, platforms.get(which), entity, listener);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void shareTo(Activity activity, SHARE_MEDIA platform, ShareEntity entity, UMShareListener listener) {
        ShareAction action = new ShareAction(activity)
                .setPlatform(platform)
                .withTitle(entity.getTitle())
                .withText(entity.getContent())
                .setCallback(listener);
        // Picture-file shares carry no target URL; any other type, null included, gets the link.
        if (!"fileimg".equals(entity.getType())) {
            action.withTargetUrl(entity.getLink());
        }
        if (!TextUtils.isEmpty(entity.getImage())) {
            action.withImage(entity.getImage());
        }
        action.share();
    }
}
