package com.alretec.reader.bbs.model.entity;

/**
 * The community's entities. CommentToPostsEntity is a forum post about a book, as the book
 * detail's comment block lists it.
 */
public class BBSEntity {

    /** A post: its id (the forum page post/ID), title, author's nickname and reply count. */
    public static class CommentToPostsEntity {
        private String id;
        private String title;
        private String nickname;
        private int reply_count;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getNickname() {
            return nickname;
        }

        public int getReplyCount() {
            return reply_count;
        }
    }
}
