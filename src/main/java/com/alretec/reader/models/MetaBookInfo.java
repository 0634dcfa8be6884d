package com.alretec.reader.models;

import com.alretec.reader.entities.BaseBook;
import com.alretec.reader.entities.Tushu;

import java.util.ArrayList;

/**
 * Books sent along with the installation: the fiction (yc) and published books (ts) that go on
 * the shelf at the first shelf refresh, and the channel that sent them. Status 1 means there are
 * books to take.
 */
public class MetaBookInfo {
    private int status;
    private Data data;

    public int getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String channel;
        private ArrayList<BaseBook> yc;
        private ArrayList<Tushu> ts;

        public String getChannel() {
            return channel;
        }

        public ArrayList<BaseBook> getYc() {
            return yc;
        }

        public ArrayList<Tushu> getTs() {
            return ts;
        }
    }
}
