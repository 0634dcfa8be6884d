package com.alretec.reader.entities.response;

import com.alretec.reader.entities.TopicCommentEntity;

/** The topic comment list answer; status 1 is success. */
public class TopicCommentResponse extends BaseResponse {
    private TopicCommentEntity data;

    public TopicCommentEntity getData() {
        return data;
    }
}
