package com.alretec.reader.wallet.entity;

import com.alretec.reader.entities.response.BaseResponse;

/** The answer of cashExchange_apply: the kind of the applied option, the cash left and the reading coins now held. */
public class ExchangeApplyResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return this.data;
    }

    public static class DataBean {
        /** 0 an exchange, 1 a withdrawal. */
        private int type;
        private String amount;
        private int currency;

        public int getType() {
            return this.type;
        }

        public String getAmount() {
            return this.amount;
        }

        public int getCurrency() {
            return this.currency;
        }
    }
}
