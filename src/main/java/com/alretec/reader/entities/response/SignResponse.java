package com.alretec.reader.entities.response;

/** The daily check-in answer (c=user&a=apiCheckin): the coins and the card won, or a delayed reward. */
public class SignResponse extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private boolean is_delay;
        private int crc;
        private int card;

        public boolean is_delay() {
            return is_delay;
        }

        public int getCrc() {
            return crc;
        }

        public int getCard() {
            return card;
        }
    }
}
