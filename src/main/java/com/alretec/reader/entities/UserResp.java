package com.alretec.reader.entities;

import com.alretec.reader.entities.response.BaseResponse;

/** The answer of the login endpoints: status 1 with the user, else a message. */
public class UserResp extends BaseResponse {
    private User data;

    public User getData() {
        return data;
    }
}
