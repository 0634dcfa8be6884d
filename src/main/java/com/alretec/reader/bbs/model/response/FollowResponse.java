package com.alretec.reader.bbs.model.response;

import com.alretec.reader.bbs.model.entity.FollowEntity;
import com.alretec.reader.entities.response.BaseResponse;

/** The users someone follows; status 1 is success. */
public class FollowResponse extends BaseResponse {
    private FollowEntity data;

    public FollowEntity getData() {
        return data;
    }
}
