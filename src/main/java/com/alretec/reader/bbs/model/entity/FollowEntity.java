package com.alretec.reader.bbs.model.entity;

import java.util.List;

/** A page of the users someone follows (bbsapi/attention/{passid}) and the number of pages. */
public class FollowEntity {
    private List<FollowItemEntity> list;
    private int page_count;

    public List<FollowItemEntity> getList() {
        return list;
    }

    public int getPage_count() {
        return page_count;
    }

    /** A followed user: pass id, nickname, avatar and bio. */
    public static class FollowItemEntity {
        private int passid;
        private String nickname;
        private String avatar;
        private String bio;

        public int getPassid() {
            return passid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getBio() {
            return bio;
        }
    }
}
