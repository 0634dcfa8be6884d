/*
 * Declares what an invite screen can ask for: shares to a named channel built from texts, a link,
 * a QR code and reward data; a share of a prepared ShareEntity; an SMS; a server request chosen by
 * an int type; and a poster image file. Share progress comes back through ShareView. Request
 * answers come back through ResponseCallback, tagged with the type of the request, so one callback
 * can serve every request.
 */
package com.alretec.reader.inviteDisciple.controller;

import com.alretec.reader.entities.response.BaseResponse;
import com.alretec.reader.inviteDisciple.response.InviteCodeResponse;
import com.alretec.reader.share.entity.ShareEntity;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;

/**
 * The invite page's shares (to a channel, or a ShareEntity the reader sends where they choose) and
 * its requests (0 page data, 1 intro envelope, 2 claim an envelope, 3 first-visit data).
 */
public interface ShareController {

    /**
     * Receives the share SDK's four stages, each with the platform shared to.
     */
    interface ShareView {
        void onStart(SHARE_MEDIA media);

        void onResult(SHARE_MEDIA media);

        void onError(SHARE_MEDIA media, Throwable throwable);

        void onCancel(SHARE_MEDIA media);
    }

    /**
     * target is the type that was passed to requestInvite, which tells the receiver which request
     * this answer belongs to.
     */
    interface ResponseCallback<T> {
        void onSuccess(T response, int target);

        void onFailure(String message, int target);
    }

    void share(ShareEntity entity, ShareView view);

    void shareWechat(int shareType, String inviteCode, String title, String content, String qrcodeUrl, String url, InviteCodeResponse.DataBean data);

    void shareMoments(String inviteCode, String content, String qrcodeUrl, InviteCodeResponse.DataBean data);

    void shareFaceToFace(String qrcodeUrl);

    void shareQq(int shareType, String inviteCode, String title, String content, String qrcodeUrl, String url, InviteCodeResponse.DataBean data);

    void shareQzone(int shareType, String inviteCode, String title, String content, String qrcodeUrl, String url, InviteCodeResponse.DataBean data);

    void shareMessage(String content);

    /**
     * redEnvelopeId and withdrawType matter only to the claim request (type 2) in ShareExecutor.
     */
    void requestInvite(ResponseCallback<BaseResponse> callback, int type, String redEnvelopeId, int withdrawType);

    /**
     * Returns the file the poster was written to.
     */
    File createShareImage(String url, String content, int resId, InviteCodeResponse.DataBean data);
}
