package com.alretec.reader.bbs.model.response;

import com.alretec.reader.bbs.model.entity.BBSEntity;
import com.alretec.reader.entities.response.BaseResponse;

import java.util.List;

/**
 * The community page's answer, as BBSMod keeps it; its posts come with the community screens.
 */
public class BBSResponse extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    /** A page of posts (bbsapi/post, bbsapi/attentionPosts) and the number of pages. */
    public static class Data {
        private List<BBSEntity.CommentToPostsEntity> list;
        private int page_count;

        public List<BBSEntity.CommentToPostsEntity> getList() {
            return list;
        }

        public int getPage_count() {
            return page_count;
        }
    }
}
