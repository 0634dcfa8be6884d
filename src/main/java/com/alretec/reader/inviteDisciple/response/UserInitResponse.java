/*
 * Holds the parsed first-visit answer as nested beans: the response's DataBean carries a
 * RedenvelopeDialog, which pairs the show flag with a RedEnvilope giving the envelope's money and
 * the reader's totals.
 */
package com.alretec.reader.inviteDisciple.response;

import com.alretec.reader.entities.response.BaseResponse;

/**
 * A visitor's first-visit data (api/inviteFriendV2/init): whether to show the sign-up envelope,
 * with its amount and the reader's totals.
 */
public class UserInitResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private RedenvelopeDialog redenvelope_dialog;

        public RedenvelopeDialog getRedenvelopeDialog() {
            return redenvelope_dialog;
        }

        public static class RedenvelopeDialog {
            /**
             * Kept as the int the answer sends, not a boolean, and its getter keeps the snake_case
             * name.
             */
            private int is_show_redenvelope;
            private RedEnvilope red_envelope;

            public int getIs_show_redenvelope() {
                return is_show_redenvelope;
            }

            public RedEnvilope getRedEnvilope() {
                return red_envelope;
            }
        }

        public static class RedEnvilope {
            /**
             * money and total_amount stay text as sent, while total_currency is a whole number.
             */
            private String money;
            private String total_amount;
            private int total_currency;
            /**
             * Held as a long, unlike the other numbers, so a large time value does not overflow an
             * int.
             */
            private long vip_end_time;

            public String getMoney() {
                return money;
            }

            public String getTotalAmount() {
                return total_amount;
            }

            public int getTotalCurrency() {
                return total_currency;
            }

            public long getVipEndTime() {
                return vip_end_time;
            }
        }
    }
}
