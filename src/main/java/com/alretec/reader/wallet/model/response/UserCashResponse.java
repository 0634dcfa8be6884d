package com.alretec.reader.wallet.model.response;

import com.alretec.reader.entities.response.BaseResponse;
import com.alretec.reader.wallet.model.entity.UserCashEntity;

/** The answer of cashPage/ (status 0 on success). */
public class UserCashResponse extends BaseResponse {
    private UserCashEntity data;

    public UserCashEntity getData() {
        return this.data;
    }
}
