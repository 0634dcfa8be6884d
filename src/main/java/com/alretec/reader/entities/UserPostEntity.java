package com.alretec.reader.entities;

/** One of a user's community posts (bbsapi/userPosts): its id, title, text, time and counts. */
public class UserPostEntity {
    private String id;
    private String title;
    private String content;
    private String time;
    private int like_count;
    private int reply_count;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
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

    public int getReply_count() {
        return reply_count;
    }
}
