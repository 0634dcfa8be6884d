package com.alretec.reader.entities;

/**
 * What a batch download of chapters costs: the first and last chapter of the batch, how many
 * chapters it holds (free ones and bought ones included), the price in coins with the discounted
 * price when there is a discount, the reader's balance, and the URL of the package to download.
 */
public class BatchChapterInfo {
    private String chapter;
    private String latest_chapter;
    private String download;
    private int money;
    private int currency;
    private int discountCurrency;
    private String discountDesc;
    private int total;
    private int isFree;
    private int hasBuy;

    /** The first chapter of the batch. */
    public String getChapter() {
        return chapter;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    /** The last chapter of the batch. */
    public String getLatest_chapter() {
        return latest_chapter;
    }

    public String getDownload() {
        return download;
    }

    /** The reader's balance in coins. */
    public int getMoney() {
        return money;
    }

    /** The full price of the batch in coins. */
    public int getCurrency() {
        return currency;
    }

    public void setCurrency(int currency) {
        this.currency = currency;
    }

    /** The discounted price in coins; 0 when there is no discount. */
    public int getDiscountCurrency() {
        return discountCurrency;
    }

    public String getDiscountDesc() {
        return discountDesc;
    }

    public int getTotal() {
        return total;
    }

    /** How many chapters of the batch are free. */
    public int getIsFree() {
        return isFree;
    }

    /** How many chapters of the batch the reader has bought already. */
    public int getHasBuy() {
        return hasBuy;
    }
}
