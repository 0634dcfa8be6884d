package com.alretec.reader.wallet.entity;

import com.alretec.reader.entities.response.BaseResponse;

/**
 * The server's check of a chosen option (POST cashExchange): status 0 with what the option does,
 * 11010023 when the cash is short, 11010024 when no default withdrawal account is set.
 */
public class ExchangeCheckResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return this.data;
    }

    public static class DataBean {
        /** "0" an exchange for reading coins, "1" a withdrawal. */
        private String type;
        private int cashAmount;
        private int exchangeCurrency;
        private String realName;
        private int withdrawWay;

        public String getType() {
            return this.type;
        }

        public int getCashAmount() {
            return this.cashAmount;
        }

        public int getExchangeCurrency() {
            return this.exchangeCurrency;
        }

        public String getRealName() {
            return this.realName;
        }

        public int getWithdrawWay() {
            return this.withdrawWay;
        }
    }
}
