/*
 * Mirrors the invite page answer as nested beans, with field names matching the JSON keys.
 * DataBean holds the open flag, the intro share, the invite block and the poster's reward data.
 * InviteFriends carries the code, two URLs, the share ways and three IncomeDetails lists.
 * IncomeDetails serves envelope, income and marquee lines alike, and it is also
 * InviteListAdapter's row. Its setters and client-only dataType let the client build header rows
 * or mark an envelope claimed. Any key missing from the JSON leaves its field null or 0.
 */
package com.alretec.reader.inviteDisciple.response;

import com.alretec.reader.entities.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The invite page (api/inviteFriendV2/invite); status 0 is success: whether the reader opened the
 * feature (has_open), the intro share, the invite block (code, share ways, marquee, envelopes not
 * yet claimed, income) and the poster's reward data.
 */
public class InviteDiscipleShareResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int has_open;
        private Introduction introduction;
        private InviteFriends invite_friends;
        /**
         * Same class as the redeemed code's data, which is why ShareExecutor.createShareImage can
         * take it for the poster's money.
         */
        private InviteCodeResponse.DataBean red_pager_data;

        public int getHasOpen() {
            return has_open;
        }

        public Introduction getIntroduction() {
            return introduction;
        }

        public InviteFriends getInviteFriends() {
            return invite_friends;
        }

        public InviteCodeResponse.DataBean getRedPagerData() {
            return red_pager_data;
        }
    }

    public static class Introduction {
        /**
         * A share type of the intro share alone, separate from InviteDataBean's.
         */
        private int share_type;
        private ShareListBean share;

        public int getShareType() {
            return share_type;
        }

        /**
         * Reads the JSON key share; the getter's name differs from the key.
         */
        public ShareListBean getShareListBean() {
            return share;
        }
    }

    public static class InviteFriends {
        private String invite_code;
        private String detail_rules_url;
        private String invite_code_desc_url;
        private InviteDataBean invite_data;
        /**
         * A list missing from the JSON stays null, so callers check before iterating.
         */
        private List<IncomeDetails> marque_list;
        private List<IncomeDetails> inactivate_list;
        private List<IncomeDetails> income_detail_list;

        public String getInviteCode() {
            return invite_code;
        }

        public String getDetailRulesUrl() {
            return detail_rules_url;
        }

        public String getInviteCodeDescUrl() {
            return invite_code_desc_url;
        }

        public InviteDataBean getInviteDataBean() {
            return invite_data;
        }

        public List<IncomeDetails> getMarqueList() {
            return marque_list;
        }

        public List<IncomeDetails> getInactivateList() {
            return inactivate_list;
        }

        public List<IncomeDetails> getIncomeDetailList() {
            return income_detail_list;
        }
    }

    /** The share ways: share_type 1 a poster picture, 2 a link. */
    public static class InviteDataBean {
        private int share_type;
        /**
         * Can be null; InviteWayAdapter turns a null list into an empty one.
         */
        private List<ShareListBean> share_list;

        public int getShareType() {
            return share_type;
        }

        public List<ShareListBean> getShareList() {
            return share_list;
        }
    }

    /** One share way: type 1 WeChat, 2 Moments, 3 face to face, 4 QQ, 5 Qzone, 6 SMS. */
    public static class ShareListBean {
        private int type;
        private String name;
        private String share_title;
        private String share_content;
        private String share_url;
        /**
         * Maps the JSON key qrcode_url to a camelCase field; every other field matches its key by
         * name.
         */
        @SerializedName("qrcode_url")
        private String qrcodeUrl;

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        /**
         * These getters keep the underscores of the keys.
         */
        public String getShare_title() {
            return share_title;
        }

        public String getShare_content() {
            return share_content;
        }

        public String getShare_url() {
            return share_url;
        }

        public String getQrcodeUrl() {
            return qrcodeUrl;
        }
    }

    /**
     * A row: an envelope (withdraw_type; red_envelope_type 1 once claimed) or an income, or a
     * marquee line (type 1 credited). dataType is the list's own row kind.
     */
    public static class IncomeDetails {
        /**
         * transient makes Gson skip this field both ways, so after parsing it is 0 until
         * setDataType. InviteListAdapter binds 0 as an envelope, so a row left unset shows as a
         * claimable envelope.
         */
        private transient int dataType;
        private int type;
        private int withdraw_type;
        /**
         * Setting it to 1 makes InviteListAdapter show the claimed label on its next bind.
         */
        private int red_envelope_type;
        private String red_envelope_id;
        /**
         * A string as sent; InviteListAdapter appends 元 to it without parsing.
         */
        private String red_envelope_money;
        private String user_name;
        private String user_image;
        /**
         * Has no setter; InviteListAdapter shows it in an income row's state field.
         */
        private String tips;

        public int getDataType() {
            return dataType;
        }

        public void setDataType(int dataType) {
            this.dataType = dataType;
        }

        public int getType() {
            return type;
        }

        public int getWithdrawType() {
            return withdraw_type;
        }

        public void setWithdrawType(int withdrawType) {
            this.withdraw_type = withdrawType;
        }

        public int getRedEnvilopeType() {
            return red_envelope_type;
        }

        public void setRedEnvilopeType(int redEnvelopeType) {
            this.red_envelope_type = redEnvelopeType;
        }

        public String getRedEnvilopeId() {
            return red_envelope_id;
        }

        public void setRedEnvilopeId(String redEnvelopeId) {
            this.red_envelope_id = redEnvelopeId;
        }

        public String getRedEnvilopeMoney() {
            return red_envelope_money;
        }

        public void setRedEnvilopeMoney(String redEnvelopeMoney) {
            this.red_envelope_money = redEnvelopeMoney;
        }

        public String getUserName() {
            return user_name;
        }

        public void setUserName(String userName) {
            this.user_name = userName;
        }

        public String getUserImage() {
            return user_image;
        }

        public void setUserImage(String userImage) {
            this.user_image = userImage;
        }

        public String getTips() {
            return tips;
        }
    }
}
