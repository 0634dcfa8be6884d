package com.alretec.reader.fbreader.book.entity;

/**
 * What buying from a chapter on costs: the price in coins, the price after the discount (0 when
 * there is none) and the reader's balance. The recharge page is asked for the price to be paid.
 */
public class BatchChapterBuyInfoEntity {

    private String chapterId;
    private int currency;
    private int discountCurrency;
    private int balance;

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
}
