package com.alretec.reader.entities;

import java.util.List;

/**
 * The VIP zone (vip apiVipZone): the reader and the reader's membership. expire_time is in
 * seconds and 0 without a membership; times counts the memberships bought, currency the reading
 * coins they saved, exp the growth the membership adds; books are the members' free books.
 */
public class VIPZoneEntity {
    private User user;
    private Vip vip;

    public User getUser() {
        return user;
    }

    public Vip getVip() {
        return vip;
    }

    public static class User {
        private String nickname;
        private String avatar;

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }
    }

    public static class Vip {
        private int expire_time;
        private int times;
        private int currency;
        private int exp;
        private List<Book> books;

        public int getExpireTime() {
            return expire_time;
        }

        public int getTimes() {
            return times;
        }

        public int getCurrency() {
            return currency;
        }

        public int getExp() {
            return exp;
        }

        public List<Book> getBooks() {
            return books;
        }
    }

    public static class Book {
        private String id;
        private String image_link;
        private String recommend;

        public String getId() {
            return id;
        }

        public String getImage_link() {
            return image_link;
        }

        public String getRecommend() {
            return recommend;
        }
    }
}
