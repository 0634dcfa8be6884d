/*
 * Read-only holder of a user's cash summary, with a nested Banner type for an image and caption;
 * values are only read through getters and never set in this class.
 */
package com.alretec.reader.wallet.model.entity;

import java.util.List;

public class UserCashEntity {
    /**
     * No setter or constructor assigns these fields here, so an unfilled list or string comes back
     * as null, not empty.
     */
    private Banner banner;
    private boolean is_invite_friend;
    private List<CashDescEntity> list;
    private int total;
    private String yesterday_income;

    public Banner getBanner() {
        return this.banner;
    }

    public boolean isInviteFriend() {
        return this.is_invite_friend;
    }

    public List<CashDescEntity> getList() {
        return this.list;
    }

    public int getTotal() {
        return this.total;
    }

    public String getYesterdayIncome() {
        return this.yesterday_income;
    }

    public static class Banner {
        private String image_url;
        private String text;

        public String getImageUrl() {
            return this.image_url;
        }

        public String getText() {
            return this.text;
        }
    }
}
