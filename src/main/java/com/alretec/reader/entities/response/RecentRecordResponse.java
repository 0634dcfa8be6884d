package com.alretec.reader.entities.response;

import com.alretec.reader.entities.RecentEntity;

import java.util.List;

/** One page of the reading history kept on the server (c=history&a=download), and how many pages there are. */
public class RecentRecordResponse extends BaseResponse {
    private List<RecentEntity> data;
    private int totalPage;

    public List<RecentEntity> getData() {
        return data;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
