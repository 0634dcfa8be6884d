package com.alretec.reader.entities.response;

import com.alretec.reader.entities.SkinEntity;

import java.util.List;

/** The shelf skins the server offers (api/bookShelf/theme). */
public class SkinResponse extends BaseResponse {
    private List<SkinEntity> data;

    public List<SkinEntity> getData() {
        return data;
    }
}
