/*
 * Holds the parsed answer of the friends-list request as nested read-only beans. The response
 * wraps one DataBean, and both of its lists share the ApprenticeListBean row type. The reminder
 * share and the poster's reward data reuse beans from InviteDiscipleShareResponse and
 * InviteCodeResponse rather than types of their own. Only getters exist, so the fields keep the
 * answer's snake_case keys while callers read camel-case names.
 */
package com.alretec.reader.inviteDisciple.response;

import com.alretec.reader.entities.response.BaseResponse;

import java.util.List;

/**
 * One page of the reader's friends (api/inviteFriendV2/myApprentice): the activated ones
 * (apprentice_list) or those not yet activated (inactivated_list), with the counts and page counts,
 * the reminder share and the poster's reward data. Status 0 is success.
 */
public class MyDiscipleResponse extends BaseResponse {
    /**
     * Stays null unless the answer filled it, and getData passes that null on, so callers check it
     * before reading the page.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The activated and the not-activated friends use the same row type, so only the list a
         * row sits in tells the two apart.
         */
        private List<ApprenticeListBean> apprentice_list;
        private int apprentice_num;
        private int apprentice_page_count;
        private int not_activationNum;
        private List<ApprenticeListBean> inactivated_list;
        private int inactivated_page_count;
        private InviteDiscipleShareResponse.ShareListBean inactivated_share;
        private InviteCodeResponse.DataBean red_pager_data;

        public List<ApprenticeListBean> getApprenticeList() {
            return apprentice_list;
        }

        public int getApprenticeNum() {
            return apprentice_num;
        }

        public int getApprenticePageCount() {
            return apprentice_page_count;
        }

        /**
         * Reads the not_activationNum key, the one field spelled in mixed case; a rename must keep
         * that spelling for the value to arrive.
         */
        public int getNotActivationNum() {
            return not_activationNum;
        }

        public List<ApprenticeListBean> getInactivatedList() {
            return inactivated_list;
        }

        public int getInactivatedPageCount() {
            return inactivated_page_count;
        }

        public InviteDiscipleShareResponse.ShareListBean getInactivatedShare() {
            return inactivated_share;
        }

        public InviteCodeResponse.DataBean getRedPagerData() {
            return red_pager_data;
        }

        public static class ApprenticeListBean {
            /**
             * The amount stays text exactly as sent, not a number.
             */
            private String cash_amount;
            private String phone;
            private String user_image;
            private String user_name;
            private String user_passid;

            public String getCashAmount() {
                return cash_amount;
            }

            public String getPhone() {
                return phone;
            }

            public String getUserName() {
                return user_name;
            }

            public String getUserPassid() {
                return user_passid;
            }
        }
    }
}
