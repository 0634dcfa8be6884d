/*
 * Holds the parsed body of the withdrawal-way query. Its data has one WeChat entry and one Alipay
 * entry, each with a name and a status flag. Alipay also carries the account, and WeChat carries
 * an isBind flag. The classes have getters only; nothing here sets the fields.
 */
package com.alretec.reader.wallet.entity;

import com.alretec.reader.entities.response.BaseResponse;

/** The withdrawal ways (GET cashExchange_withdrawWay): WeChat and Alipay; status 1 marks the default. */
public class GetCashSettingResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return this.data;
    }

    public static class DataBean {
        /**
         * Either entry is null when the body leaves it out, so read getWechat or getAlipay with a
         * null check before reading its status.
         */
        private WechatBean wechat;
        private AlipayBean alipay;

        public WechatBean getWechat() {
            return this.wechat;
        }

        public AlipayBean getAlipay() {
            return this.alipay;
        }

        public static class WechatBean {
            private int isBind;
            private String name;
            private int status;

            public int getIsBind() {
                return this.isBind;
            }

            public String getName() {
                return this.name;
            }

            public int getStatus() {
                return this.status;
            }
        }

        public static class AlipayBean {
            private String account;
            private String name;
            private int status;

            public String getAccount() {
                return this.account;
            }

            public String getName() {
                return this.name;
            }

            public int getStatus() {
                return this.status;
            }
        }
    }
}
