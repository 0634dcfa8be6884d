package com.alretec.reader.wallet.entity;

import com.alretec.reader.entities.response.BaseResponse;

/** The answer of an edit of a withdrawal way (PUT cashExchange_withdrawWay): the default way now (0 none). */
public class ModifyGetCashInfoResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return this.data;
    }

    public static class DataBean {
        private int defaultWithdrawWay;

        public int getDefaultWithdrawWay() {
            return this.defaultWithdrawWay;
        }
    }
}
