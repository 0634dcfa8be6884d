package com.alretec.reader.bbs;

import com.alretec.reader.api.ServerApi;
import com.alretec.reader.bbs.model.response.BBSResponse;
import com.km.easyhttp.callback.HttpCallback;

/** The follow tab: the posts of the users the reader follows, page by page. */
public class BBSFollowContentFragment extends BBSPostsFragment {

    public static BBSFollowContentFragment newInstance() {
        return new BBSFollowContentFragment();
    }

    @Override
    protected void request(int page, HttpCallback<BBSResponse> callback) {
        ServerApi.getAttentionPosts(page, callback);
    }
}
