/*
 * Holds the server's answer to a redeemed code. Its snake_case fields match the JSON keys and are
 * read through camelCase getters. DataBean is also the poster's reward data inside the invite page
 * answer, where ShareExecutor reads its money.
 */
package com.alretec.reader.inviteDisciple.response;

import com.alretec.reader.entities.response.BaseResponse;

/**
 * The answer to a redeemed reading-card code (api/inviteFriendV2/inviteCode); status 0 is success,
 * with the reward and the reader's new totals.
 */
public class InviteCodeResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Money totals are strings as sent; ShareExecutor draws money as text without parsing it.
         */
        private String money;
        private int currency;
        private int vip_days;
        private long vip_end_time;
        private String total_money;
        private int total_currency;

        public String getMoney() {
            return money;
        }

        public int getCurrency() {
            return currency;
        }

        public int getVipDays() {
            return vip_days;
        }

        public long getVipEndTime() {
            return vip_end_time;
        }

        public String getTotalMoney() {
            return total_money;
        }

        public int getTotalCurrency() {
            return total_currency;
        }
    }
}
