package com.alretec.reader.comic.event;

/**
 * Posted on the EventBus when chapters were bought: 10006 when the batch download dialog is
 * confirmed, 20001 when a recharge succeeded.
 */
public class BatchPurchaseEvent {

    private final int code;

    public BatchPurchaseEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
