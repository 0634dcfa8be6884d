package com.alretec.reader.entities.response;

import com.alretec.reader.entities.UserGeneralInfoEntity;

/** A user's profile (api/user/apiIndex): status 1 with the profile, else status 0 and why. */
public class UserGeneralInfoResponse extends BaseResponse {
    private UserGeneralInfoEntity data;

    public UserGeneralInfoEntity getData() {
        return data;
    }
}
