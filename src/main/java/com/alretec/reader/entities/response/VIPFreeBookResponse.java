package com.alretec.reader.entities.response;

import com.alretec.reader.entities.FreeBookEntity;

import java.util.List;

/** The members' free books by section (vip apiFreeBook without a type). */
public class VIPFreeBookResponse extends BaseResponse {
    private List<FreeBookEntity> data;

    public List<FreeBookEntity> getData() {
        return data;
    }
}
