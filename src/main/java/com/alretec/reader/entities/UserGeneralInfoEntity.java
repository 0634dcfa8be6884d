package com.alretec.reader.entities;

/**
 * A user's profile as api/user/apiIndex answers it (UserGeneralInfoActivity): passport id,
 * nickname, avatar and bio; vip 1 for a VIP; the honour level and its title, the grow value and
 * the reading time in minutes; how many users the user follows and how many follow the user, and
 * is_follow 1 when the reader who asks follows the user. The *_url fields are the pages of the
 * level, the fans, the reading-time reward and its ranking.
 */
public class UserGeneralInfoEntity {
    private String passid;
    private String nickname;
    private String avatar;
    private String bio;
    private int vip;
    private int level;
    private String honour_title;
    private int grow_value;
    private int read_time;
    private int follow_count;
    private int fans_count;
    private int is_follow;
    private String level_url;
    private String fans_url;
    private String reward_url;
    private String rank_url;

    public String getPassid() {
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

    public int getVip() {
        return vip;
    }

    public int getLevel() {
        return level;
    }

    public String getHonour_title() {
        return honour_title;
    }

    public int getGrow_value() {
        return grow_value;
    }

    public int getRead_time() {
        return read_time;
    }

    public int getFollow_count() {
        return follow_count;
    }

    public int getFans_count() {
        return fans_count;
    }

    public void setFans_count(int fans_count) {
        this.fans_count = fans_count;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public String getLevel_url() {
        return level_url;
    }

    public String getFans_url() {
        return fans_url;
    }

    public String getReward_url() {
        return reward_url;
    }

    public String getRank_url() {
        return rank_url;
    }
    /** One of the user's book comments (api/user/apiComment): the book it is on, the text, score and time. */
    public static class CommentEntity {
        private String id;
        private String tid;
        private String type;
        private String book_title;
        private String content;
        private int score;
        private String time;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getBook_title() {
            return book_title;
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
