package com.alretec.reader.listener;

/** Told how a chapter request of DownloadBooks ended. */
public interface BatchBuyListener {

    /** The chapter can be read; its file is written. */
    void onSuccess(String chapterId, Object data);

    /** code is one of ErrorMessages' codes, msg the text to show. */
    void onError(int code, String msg);

    /** The chapter is for sale: info (a SingleSectionInfo) tells its prices, balance the reader's coins. */
    void onShowPaymentPopup(String chapterId, int price, int balance, Object info);

    /** The chapter could not be bought (too few coins): the reader has to recharge. */
    void onNeedBuy(String chapterId, String chapterName, int price);
}
