/*
 * Mediates between the invite screen's model and a ShareExecutor. Share requests and invite-data
 * requests go out through the ShareController, and results and share-SDK callbacks come back here
 * and are forwarded to the InviteModel. The sharing flag records whether the last action was a
 * generic share or a per-channel share, and it travels with every onResult.
 */
package com.alretec.reader.inviteDisciple.presenter;

import android.app.Activity;

import com.alretec.reader.entities.response.BaseResponse;
import com.alretec.reader.inviteDisciple.controller.ShareController;
import com.alretec.reader.inviteDisciple.controller.ShareExecutor;
import com.alretec.reader.inviteDisciple.model.InviteModel;
import com.alretec.reader.inviteDisciple.response.InviteCodeResponse;
import com.alretec.reader.share.entity.ShareEntity;
import com.alretec.reader.util.Logger;
import com.alretec.reader.util.ReaderUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.lang.ref.WeakReference;

import org.geometerplus.android.util.UIUtil;

public class InvitePresenter implements ShareController.ShareView {
    InviteModel model;
    ShareController shareController;

    /**
     * Held weakly so the presenter does not keep the activity alive; get() may return null once it
     * is gone.
     */
    WeakReference<Activity> activityRef;
    /**
     * Set true by share and false by shareToChannel, then passed unchanged to model.onShareResult.
     */
    boolean sharing = false;

    public InvitePresenter(InviteModel model, Activity context) {
        this.model = model;
        this.shareController = new ShareExecutor(context, this);

        activityRef = new WeakReference<>(context);
    }

    public void share(ShareEntity entity) {
        // A repeated tap inside ReaderUtils' fast-click window (500 ms) is dropped, and the sharing flag is
        // left unchanged.
        if (!ReaderUtils.isFastClick(500L)) {
            sharing = true;
            this.shareController.share(entity, this);
        }
    }

    /**
     * Platform codes 1 to 6 map to WeChat, Moments, face-to-face, QQ, Qzone and message; any other
     * value is logged and otherwise ignored, though sharing is still cleared.
     */
    public void shareToChannel(int platform, int orientation, String content, String contentTitle, String contentTarUrl, String imageUrl, String thumbUrl, InviteCodeResponse.DataBean data) {
        sharing = false;
        Logger.log(platform);
        switch (platform) {

            case 1:
                ReaderUtils.onEvent(activityRef.get(), "invitefriend_invite_wechat");
                shareController.shareWechat(orientation, content, contentTitle, contentTarUrl, imageUrl, thumbUrl, data);
                break;
            case 2:
                ReaderUtils.onEvent(activityRef.get(), "invitefriend_invite_moments");
                shareController.shareMoments(content, contentTarUrl, imageUrl, data);
                break;
            case 3:
                ReaderUtils.onEvent(activityRef.get(), "invitefriend_invite_facetoface");
                shareController.shareFaceToFace(imageUrl);
                break;
            case 4:
                ReaderUtils.onEvent(activityRef.get(), "invitefriend_invite_QQ");
                shareController.shareQq(orientation, content, contentTitle, contentTarUrl, imageUrl, thumbUrl, data);
                break;
            case 5:
                ReaderUtils.onEvent(activityRef.get(), "invitefriend_invite_Qzone");
                shareController.shareQzone(orientation, content, contentTitle, contentTarUrl, imageUrl, thumbUrl, data);
                break;
            case 6:
                ReaderUtils.onEvent(activityRef.get(), "invitefriend_invite_message");
                shareController.shareMessage(contentTarUrl);
                break;
        }
    }

    @Override
    public void onStart(SHARE_MEDIA media) {
        Logger.logCaller();
        model.onShareStart(media);
    }

    @Override
    public void onResult(SHARE_MEDIA media) {
        Logger.logCaller();
        model.onShareResult(media, sharing);
    }

    @Override
    public void onError(SHARE_MEDIA media, Throwable throwable) {
        Logger.logCaller();
        model.onShareError(media, throwable);
    }

    @Override
    public void onCancel(SHARE_MEDIA media) {
        Logger.logCaller();
        model.onShareCancel(media);
    }

    /**
     * Same as requestInviteData with an empty target and source 0.
     */
    public void requestInvite(int postImg) {
        Logger.logCaller();
        requestInviteData(postImg, "", 0);
    }

    public void requestInviteData(int postImg, String target, int source) {
        Logger.logCaller();
        // The loading overlay is added only when postImg is non-zero, but both callbacks remove it
        // whatever postImg was.
        if (postImg != 0) {
            UIUtil.addLoadingView(activityRef.get(), "加载中...");
        }
        shareController.requestInvite(new ShareController.ResponseCallback<BaseResponse>() {

            @Override
            public void onSuccess(BaseResponse response, int target) {
                model.onDataResult(response, target);

                UIUtil.removeLoadingView();
            }

            @Override
            public void onFailure(String message, int target) {
                model.onRequestError(message, target);

                UIUtil.removeLoadingView();
            }
        }, postImg, target, source);
    }

    /**
     * Passes straight through to the controller and returns whatever File it produces.
     */
    public File createShareImage(String shareChannelUrl, String weiboContentV2, int resId, InviteCodeResponse.DataBean data) {
        return shareController.createShareImage(shareChannelUrl, weiboContentV2, resId, data);
    }
}
