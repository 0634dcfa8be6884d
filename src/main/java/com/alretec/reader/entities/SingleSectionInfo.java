package com.alretec.reader.entities;

import com.alretec.reader.entities.response.BaseResponse;

/**
 * The answer to a request for one chapter: its text when the reader may read it, otherwise what it
 * costs (price, VIP price, discounted price) and the reader's balance, and whether it can be bought
 * (is_buy 1) or has to be paid for first (is_buy 0).
 */
public class SingleSectionInfo extends BaseResponse {
    private String content;
    private int price;
    private int vip_price;
    private int is_vip;
    private int currency;
    private String discountCurrency;
    private String discountDesc;
    private int is_buy;

    public String getContent() {
        return content;
    }

    public int getPrice() {
        return price;
    }

    public int getVip_price() {
        return vip_price;
    }

    /** 1 when the reader is a VIP. */
    public int getIs_vip() {
        return is_vip;
    }

    /** The reader's balance in coins; -1 when the server did not tell it. */
    public int getCurrency() {
        return currency;
    }

    /** The discounted price in coins, empty when there is no discount. */
    public String getDiscountCurrency() {
        return discountCurrency;
    }

    public String getDiscountDesc() {
        return discountDesc;
    }

    public int getIs_buy() {
        return is_buy;
    }
}
