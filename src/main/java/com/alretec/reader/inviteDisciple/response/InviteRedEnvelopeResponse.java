/*
 * Holds an envelope answer as a DataBean whose fields match the JSON keys. The id and withdraw
 * type are the two values that requestInvite's claim (type 2) sends, and the money and user name
 * are the same kind of values an envelope row shows. setData and most setters let the client fill
 * or replace the body itself.
 */
package com.alretec.reader.inviteDisciple.response;

import com.alretec.reader.entities.response.BaseResponse;

/**
 * An envelope (api/inviteFriendV2/redPaperData) or the claim of one (redPaperReceive); status 0 is
 * success. A claim also gives the words to show (tips) and the reader's new cash total.
 */
public class InviteRedEnvelopeResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Replaces the whole body, e.g. with one the client builds.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String red_envelope_id;
        private int withdraw_type;
        /**
         * The amount is a string as sent, with no number parsing here.
         */
        private String red_envelope_money;
        private String user_name;
        private String tips;
        /**
         * Only set by parsing; there is no setter, as there is none for tips.
         */
        private String total_money;

        public String getRedEnvelopeId() {
            return red_envelope_id;
        }

        public void setRedEnvelopeId(String redEnvelopeId) {
            this.red_envelope_id = redEnvelopeId;
        }

        public int getWithdrawType() {
            return withdraw_type;
        }

        public void setWithdrawType(int withdrawType) {
            this.withdraw_type = withdrawType;
        }

        public String getRedEnvelopeMoney() {
            return red_envelope_money;
        }

        public void setRedEnvelopeMoney(String redEnvelopeMoney) {
            this.red_envelope_money = redEnvelopeMoney;
        }

        public String getUserName() {
            return user_name;
        }

        public void setUserName(String userName) {
            this.user_name = userName;
        }

        public String getTips() {
            return tips;
        }

        public String getTotalMoney() {
            return total_money;
        }
    }
}
