/*
 * Models the replies screen's answer: Data holds the comment itself plus a Replies page with its
 * list and page count. The comment and each reply share the Reply type.
 */
package com.alretec.reader.bookcomment.model.response;

import com.alretec.reader.entities.response.BaseResponse;

import java.util.List;

/** A comment and a page of its replies (c=comment&a=apiReply); status 1 is success. */
public class CommentReplyResponse extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * The replies screen drops the whole answer when this is null.
         */
        private Reply comment;
        /**
         * Optional: when it or its list is null, the page adds nothing and pageCount stays.
         */
        private Replies replies;

        public Reply getComment() {
            return comment;
        }

        public Replies getReplies() {
            return replies;
        }
    }

    public static class Replies {
        private int pageCount;
        private List<Reply> list;

        public int getPageCount() {
            return pageCount;
        }

        public List<Reply> getList() {
            return list;
        }
    }

    /** The comment or a reply: who wrote it (to whom, for a reply), the text, when, its likes and replies. */
    public static class Reply {
        private String id;
        /**
         * The writer's id, used to open the profile and to address a reply.
         */
        private String passid;
        private String nickname;
        private String avatar;
        private String content;
        private String time;
        /**
         * When set, the reply row names the user replied to; empty shows the nickname alone.
         */
        private String user_to;
        private int like_count;
        /**
         * isLiked maps 1 to true and anything else to false.
         */
        private int is_like;
        private int reply_count;

        public String getId() {
            return id;
        }

        public String getPassid() {
            return passid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }

        public String getUser_to() {
            return user_to;
        }

        public int getLike_count() {
            return like_count;
        }

        public boolean isLiked() {
            return is_like == 1;
        }

        public int getReply_count() {
            return reply_count;
        }
    }
}
