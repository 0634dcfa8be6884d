package com.alretec.reader.entities.response;

import com.alretec.reader.entities.FreeBookTypeEntity;

/** A page of one section of the members' free books. */
public class VIPFreeBookTypeResponse extends BaseResponse {
    private FreeBookTypeEntity data;

    public FreeBookTypeEntity getData() {
        return data;
    }
}
