package com.alretec.reader.bookcomment.model.response;

import com.alretec.reader.bookcomment.model.entity.MyBookCommentEntity;
import com.alretec.reader.entities.response.BaseResponse;

/** The reader's own book comments (api/user/apiComment); status 1 is success. */
public class MyBookCommentResponse extends BaseResponse {
    private MyBookCommentEntity data;

    public MyBookCommentEntity getData() {
        return data;
    }
}
