/*
 * Carries out the invite page's shares and requests for one Activity. The WeChat, Moments, QQ and
 * Qzone shares all go through shareTo, which builds a ShareAction with a title and text and then
 * attaches either a poster file from createShareImage or the target link. listener() forwards the
 * SDK's callbacks to a ShareView: the constructor's view for channel shares, and the view passed
 * in for share(entity). requestInvite maps a type to a ServerApi call, and each call's answer
 * reaches the callback through Answer, tagged with that type.
 */
package com.alretec.reader.inviteDisciple.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alretec.reader.api.ServerApi;
import com.alretec.reader.entities.response.BaseResponse;
import com.alretec.reader.inviteDisciple.response.InviteCodeResponse;
import com.alretec.reader.inviteDisciple.response.InviteDiscipleShareResponse;
import com.alretec.reader.inviteDisciple.response.InviteRedEnvelopeResponse;
import com.alretec.reader.inviteDisciple.response.UserInitResponse;
import com.alretec.reader.inviteDisciple.view.InviteCodePoster;
import com.alretec.reader.share.ShareManager;
import com.alretec.reader.share.entity.ShareEntity;
import com.alretec.reader.util.ToastUtil;
import com.alretec.reader.views.Base2345ImageView;
import com.km.easyhttp.callback.HttpCallback;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;

/**
 * Sends the invite page's shares through the share SDK, whose answer goes to the ShareView, and
 * its requests to the server: 0 getInviteInfoLogged, 1 getRedPaperData, 2 receiveRedPaper,
 * 3 getInit. Share type 1 sends the poster picture, any other the link.
 */
public class ShareExecutor implements ShareController {
    /**
     * Hosts the share SDK actions, the face-to-face dialog, the SMS intent and the poster.
     */
    private final Activity activity;
    /**
     * Receives callbacks for the channel shares made through shareTo.
     */
    private final ShareView shareView;

    public ShareExecutor(Activity activity, ShareView shareView) {
        this.activity = activity;
        this.shareView = shareView;
    }

    @Override
    public void share(ShareEntity entity, ShareView view) {
        // ShareManager gets a listener built from the view given here, not from the constructor's
        // shareView.
        ShareManager.getInstance().share(activity, entity, listener(view));
    }

    @Override
    public void shareWechat(int shareType, String inviteCode, String title, String content, String qrcodeUrl, String url, InviteCodeResponse.DataBean data) {
        // inviteCode is not passed on; the shared content comes only from the title, content, link
        // or QR code, and data.
        shareTo(SHARE_MEDIA.WEIXIN, shareType, title, content, qrcodeUrl, url, data);
    }

    @Override
    public void shareMoments(String inviteCode, String content, String qrcodeUrl, InviteCodeResponse.DataBean data) {
        // Moments always uses share type 1, so it always sends the poster. content fills both the
        // title and the text, and the QR code URL also fills the link argument, which type 1 does
        // not use.
        shareTo(SHARE_MEDIA.WEIXIN_CIRCLE, 1, content, content, qrcodeUrl, qrcodeUrl, data);
    }

    @Override
    public void shareFaceToFace(String qrcodeUrl) {
        // The dialog holds only the QR image and closes on a touch outside it; with an empty or
        // null URL the image is left blank.
        Dialog dialog = new Dialog(activity);
        Base2345ImageView image = new Base2345ImageView(activity);
        if (!TextUtils.isEmpty(qrcodeUrl)) {
            image.setImageURI(Uri.parse(qrcodeUrl));
        }
        dialog.setContentView(image);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void shareQq(int shareType, String inviteCode, String title, String content, String qrcodeUrl, String url, InviteCodeResponse.DataBean data) {
        shareTo(SHARE_MEDIA.QQ, shareType, title, content, qrcodeUrl, url, data);
    }

    @Override
    public void shareQzone(int shareType, String inviteCode, String title, String content, String qrcodeUrl, String url, InviteCodeResponse.DataBean data) {
        shareTo(SHARE_MEDIA.QZONE, shareType, title, content, qrcodeUrl, url, data);
    }

    @Override
    public void shareMessage(String content) {
        // A bare smsto: URI opens an SMS app with no recipient, so the reader picks one; sms_body
        // pre-fills the message text.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", content);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show("未找到短信应用");
        }
    }

    /**
     * The callback is set before share(). For type 1 the poster file is made from qrcodeUrl,
     * content and data before the action is sent; any other type sends url as the target link.
     */
    private void shareTo(SHARE_MEDIA platform, int shareType, String title, String content, String qrcodeUrl, String url, InviteCodeResponse.DataBean data) {
        ShareAction action = new ShareAction(activity).setPlatform(platform).withTitle(title).withText(content)
                .setCallback(listener(shareView));
        if (shareType == 1) {
            action.withImage(createShareImage(qrcodeUrl, content, 0, data).getAbsolutePath());
        } else {
            action.withTargetUrl(url);
        }
        action.share();
    }

    /**
     * Wraps a ShareView as the SDK listener, passing each of the four stages and its platform
     * straight through.
     */
    private UMShareListener listener(final ShareView view) {
        return new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                view.onStart(platform);
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                view.onResult(platform);
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable throwable) {
                view.onError(platform, throwable);
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                view.onCancel(platform);
            }
        };
    }

    @Override
    public void requestInvite(ResponseCallback<BaseResponse> callback, int type, String redEnvelopeId, int withdrawType) {
        // A type other than 0 to 3 starts no request, and the callback is never called.
        switch (type) {
            case 0:
                // The empty braces make an anonymous Answer subclass, so the concrete response
                // class stays in its generic superclass where reflection can read it at runtime.
                ServerApi.getInviteInfoLogged(new Answer<InviteDiscipleShareResponse>(callback, type) {});
                break;
            case 1:
                ServerApi.getRedPaperData(new Answer<InviteRedEnvelopeResponse>(callback, type) {});
                break;
            case 2:
                // The claim is the only request that sends the envelope id and withdraw type.
                ServerApi.receiveRedPaper(new Answer<InviteRedEnvelopeResponse>(callback, type) {}, redEnvelopeId, withdrawType);
                break;
            case 3:
                ServerApi.getInit(new Answer<UserInitResponse>(callback, type) {});
                break;
        }
    }

    @Override
    public File createShareImage(String url, String content, int resId, InviteCodeResponse.DataBean data) {
        // drawCode reads back only this Bundle. Without data, "money" is null and the reward line
        // is skipped.
        Bundle poster = new Bundle();
        poster.putString("url", url);
        poster.putString("money", data == null ? null : data.getMoney());
        return new InviteCodePoster(activity, poster) {
            @Override
            protected String getFileName() {
                // Every poster made here is given this same file name.
                return "invite_share.jpeg";
            }

            @Override
            protected void drawCode(Bitmap newBitmap, Bundle data) {
                Canvas canvas = new Canvas(newBitmap);
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setColor(Color.WHITE);
                paint.setTextSize(40);
                // Drawn only when money is non-empty, e.g. "5" draws the reward line with 5 at
                // design point (95, 272), converted by toCanvasX and toCanvasY from the bitmap's
                // width and height.
                if (!TextUtils.isEmpty(data.getString("money"))) {
                    canvas.drawText("领" + data.getString("money") + "元红包", toCanvasX(95, newBitmap.getWidth()),
                            toCanvasY(272, newBitmap.getHeight()), paint);
                }
                paint.setTextSize(20);
                // The QR code URL is drawn as text in size 20 at design point (40, 1000), below
                // the reward line.
                canvas.drawText(String.valueOf(data.getString("url")), toCanvasX(40, newBitmap.getWidth()),
                        toCanvasY(1000, newBitmap.getHeight()), paint);
            }
        }.generate();
    }

    /** Hands one request's answer to the callback under its request type. */
    private static class Answer<T extends BaseResponse> extends HttpCallback<T> {
        private final ResponseCallback<BaseResponse> callback;
        private final int type;

        /**
         * Each request builds its own Answer, so the stored type ties the answer to the request
         * that made it.
         */
        Answer(ResponseCallback<BaseResponse> callback, int type) {
            this.callback = callback;
            this.type = type;
        }

        @Override
        public void onSuccess(T result) {
            // The typed result is handed over as a BaseResponse, and the receiver tells its real
            // class from the type.
            callback.onSuccess(result, type);
        }

        @Override
        public void onFailure(Throwable error, String message) {
            // The Throwable is dropped; only the message and the request type reach the callback.
            callback.onFailure(message, type);
        }
    }
}
