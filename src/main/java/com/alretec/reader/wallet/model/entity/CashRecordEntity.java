package com.alretec.reader.wallet.model.entity;

/** One row of the cash records (cashRecord/): what happened, when, and the signed amount in yuan ("+1.50"). */
public class CashRecordEntity {
    private String title;
    private String time;
    private String amount;

    public String getTitle() {
        return this.title;
    }

    public String getTime() {
        return this.time;
    }

    public String getAmount() {
        return this.amount;
    }
}
