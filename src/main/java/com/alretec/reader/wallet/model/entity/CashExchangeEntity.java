package com.alretec.reader.wallet.model.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The cash exchange page (cashExchange/): the default withdrawal way (1 WeChat, 2 Alipay, 0 none
 * set) and the options, withdrawals of cash (cashOptions) and exchanges of cash for reading coins
 * (readingCashOptions).
 */
public class CashExchangeEntity {
    private int withdrawOption;
    private List<ExchangeCash> cashOptions;
    private List<ExchangeReadingCash> readingCashOptions;

    public int getWithdrawOption() {
        return this.withdrawOption;
    }

    /** The withdrawals first, then the exchanges; null when the server sent neither. */
    public List<Object> getExchangeOption() {
        if (this.cashOptions == null && this.readingCashOptions == null) {
            return null;
        }
        List<Object> options = new ArrayList<Object>();
        if (this.cashOptions != null) {
            options.addAll(this.cashOptions);
        }
        if (this.readingCashOptions != null) {
            options.addAll(this.readingCashOptions);
        }
        return options;
    }

    /** Withdraw amount yuan of cash. */
    public static class ExchangeCash {
        private int choiceId;
        private int amount;
        private String clickCode;

        public int getChoiceId() {
            return this.choiceId;
        }

        public int getAmount() {
            return this.amount;
        }

        public String getClickCode() {
            return this.clickCode;
        }
    }

    /** Spend amount yuan of cash on currency reading coins. */
    public static class ExchangeReadingCash {
        private int choiceId;
        private int amount;
        private int currency;
        private String clickCode;

        public int getChoiceId() {
            return this.choiceId;
        }

        public int getAmount() {
            return this.amount;
        }

        public int getCurrency() {
            return this.currency;
        }

        public String getClickCode() {
            return this.clickCode;
        }
    }
}
