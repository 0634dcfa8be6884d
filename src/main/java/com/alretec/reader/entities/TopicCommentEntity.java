package com.alretec.reader.entities;

import java.util.List;

/**
 * A topic page (comment apiIndex, type 3): the topic, whose page opens in the header, and one
 * page of its comments.
 */
public class TopicCommentEntity {
    private Topic topic;
    private Comments comments;

    public Topic getTopic() {
        return topic;
    }

    public Comments getComments() {
        return comments;
    }

    public static class Topic {
        private String link;

        public String getLink() {
            return link;
        }
    }

    /** One page of comments and the number of pages. */
    public static class Comments {
        private int pageCount;
        private List<CommentToTopic> list;

        public int getPageCount() {
            return pageCount;
        }

        public List<CommentToTopic> getList() {
            return list;
        }
    }

    /** A comment on the topic. is_like is 1 when the reader liked it. */
    public static class CommentToTopic {
        private int id;
        private String nickname;
        private String avatar;
        private String content;
        private String time;
        private int like_count;
        private int is_like;

        public int getId() {
            return id;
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

        public int getLike_count() {
            return like_count;
        }

        public void setLike_count(int like_count) {
            this.like_count = like_count;
        }

        public boolean isLiked() {
            return is_like == 1;
        }

        public void setLiked(boolean liked) {
            this.is_like = liked ? 1 : 0;
        }
    }
}
