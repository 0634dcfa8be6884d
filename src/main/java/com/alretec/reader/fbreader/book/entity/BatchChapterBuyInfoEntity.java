package com.alretec.reader.fbreader.book.entity;

import java.util.List;

/**
 * What buying from a chapter on costs: the price in coins, the price after the discount (0 when
 * there is none) and the reader's balance. The recharge page is asked for the price to be paid.
 */
public class BatchChapterBuyInfoEntity {

    private String chapterId;
    private int currency;
    private int discountCurrency;
    private int balance;
    /** The start chapter's title, the coins the reader has, the coins to pay after the discount. */
    private String chapter;
    private int money;
    private int needCurrency;
    /** -1 the coins do not cover it, 0 free, 1 can be bought. */
    private int buyStatus;
    /** Where the chapters are fetched (and paid for) as a package. */
    private String download;
    private String promotionDesc;
    /** The four batch choices: how many chapters and their discount. */
    private List<DiscountInfoEntity> batchConfig;

    public BatchChapterBuyInfoEntity(String chapterId, int currency, int discountCurrency, int balance) {
        this.chapterId = chapterId;
        this.currency = currency;
        this.discountCurrency = discountCurrency;
        this.balance = balance;
    }

    public String getChapterId() {
        return chapterId;
    }

    public int getCurrency() {
        return currency;
    }

    public int getDiscountCurrency() {
        return discountCurrency;
    }

    public int getBalance() {
        return balance;
    }

    public String getChapter() {
        return chapter;
    }

    public int getMoney() {
        return money;
    }

    public int getNeedCurrency() {
        return needCurrency;
    }

    public int getBuyStatus() {
        return buyStatus;
    }

    public String getDownload() {
        return download;
    }

    public String getPromotionDesc() {
        return promotionDesc;
    }

    public List<DiscountInfoEntity> getBatchConfig() {
        return batchConfig;
    }

    /** A batch choice: count chapters at discount (0 for none, 8.5 for 8.5折). */
    public static class DiscountInfoEntity {
        private int count;
        private float discount;

        public int getCount() {
            return count;
        }

        public float getDiscount() {
            return discount;
        }
    }
}
