package com.alretec.reader.inviteDisciple.model;

import com.alretec.reader.entities.response.BaseResponse;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * What an invite screen is told by InvitePresenter: how a share went (result true when it was a
 * share that claims an envelope) and the answer of a request of the given type.
 */
public interface InviteModel<T extends BaseResponse> {

    void onShareStart(SHARE_MEDIA media);

    void onShareResult(SHARE_MEDIA media, boolean result);

    void onShareError(SHARE_MEDIA media, Throwable throwable);

    void onShareCancel(SHARE_MEDIA media);

    void onDataResult(T response, int type);

    void onRequestError(String message, int type);
}
