package com.alretec.reader.bookcomment.model.entity;

/**
 * The book comments' entities. CommentToBookEntity is one reader's comment on a book, as the book
 * detail's comment block lists it.
 */
public class BookCommentEntity {

    /** A comment: who wrote it, the text, the score (stars doubled, 2 to 10) and when. */
    public static class CommentToBookEntity {
        private String id;
        private String nickname;
        private String avatar;
        private String content;
        private int score;
        private String time;

        public String getId() {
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

        public int getScore() {
            return score;
        }

        public String getTime() {
            return time;
        }
    }
}
