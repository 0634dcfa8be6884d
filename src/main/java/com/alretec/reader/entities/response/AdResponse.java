package com.alretec.reader.entities.response;

import com.alretec.reader.entities.Ad;

import java.util.List;

/** The splash-ad answer: the ads and when the server last changed them. */
public class AdResponse extends BaseResponse {
    private String modified;
    private List<Ad> data;

    public String getModified() {
        return modified;
    }

    public List<Ad> getData() {
        return data;
    }
}
