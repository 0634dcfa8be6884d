package com.alretec.reader.entities.response;

import com.alretec.reader.entities.AutoMenuEntity;

import java.util.ArrayList;

/** The side menu's entries (c=version&a=menu) and the server's modified time of them. */
public class AutoMenuResponse extends BaseResponse {
    private long modified;
    private ArrayList<AutoMenuEntity> data;

    public long getModified() {
        return modified;
    }

    public ArrayList<AutoMenuEntity> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "AutoMenuResponse{status=" + getStatus() + ", modified=" + modified + ", data=" + data + "}";
    }
}
