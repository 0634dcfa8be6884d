package com.alretec.reader.entities.response;

/** The answer to a task step (c=task&a=...): the coins the account holds afterwards. */
public class AppTaskResponseEntity extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private int currency_total;

        public int getCurrency_total() {
            return currency_total;
        }
    }
}
