package com.alretec.reader.fbreader.book;

/**
 * A book or chapter that a purchase or download was about, with what the server said about paying
 * for it when it could not be had as it was.
 */
public class BookItem {

    private long bookId;
    private String chapterId;
    private BookPurchaseInfo purchaseInfo;

    public BookItem(long bookId, String chapterId, BookPurchaseInfo purchaseInfo) {
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.purchaseInfo = purchaseInfo;
    }

    public long getBookId() {
        return bookId;
    }

    public String getChapterId() {
        return chapterId;
    }

    /** Null when the server said nothing about paying. */
    public BookPurchaseInfo getPurchaseInfo() {
        return purchaseInfo;
    }

    /**
     * The server's answer about paying: its code (13010026 the balance is too low, 13010029 the
     * book must be bought first), the price in coins with the price before the discount (0 when
     * there is no discount) and the reader's balance.
     */
    public static class BookPurchaseInfo {
        private int code;
        private String message;
        private int price;
        private int discount;
        private int balance;
        private String discountDesc;

        /** The server's code and message with the price to be paid, as a recharge asks for it. */
        public BookPurchaseInfo(int code, String message, int price) {
            this(code, message, price, 0, -1, "");
        }

        public BookPurchaseInfo(int code, String message, int price, int discount, int balance, String discountDesc) {
            this.code = code;
            this.message = message;
            this.price = price;
            this.discount = discount;
            this.balance = balance;
            this.discountDesc = discountDesc;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public int getPrice() {
            return price;
        }

        public int getDiscount() {
            return discount;
        }

        public int getBalance() {
            return balance;
        }

        public String getDiscountDesc() {
            return discountDesc;
        }
    }
}
