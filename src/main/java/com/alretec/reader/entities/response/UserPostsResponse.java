package com.alretec.reader.entities.response;

import com.alretec.reader.entities.UserPostEntity;

import java.util.List;

/** A page of a user's posts (bbsapi/userPosts/{passid}?page=): status 1 with the list and the page count. */
public class UserPostsResponse extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<UserPostEntity> list;
        private int page_count;

        public List<UserPostEntity> getList() {
            return list;
        }

        public int getPage_count() {
            return page_count;
        }
    }
}
