/*
 * Wraps the cloud shelf's answer in one data object whose three lists split the synced books by
 * kind; no setters exist here, and a list left unset stays null.
 */
package com.alretec.reader.entities.response;

import com.alretec.reader.entities.BaseBook;
import com.alretec.reader.entities.Tushu;

import java.util.ArrayList;

/** The cloud shelf (app=v2&c=bookShelf&a=sync): fiction (yc), published books (ts), comics (dm). */
public class CloudShelfRespone extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * Published books come as Tushu while fiction and comics share BaseBook, so code walking all
     * three lists handles two types.
     */
    public static class Data {
        private ArrayList<BaseBook> yc;
        private ArrayList<Tushu> ts;
        private ArrayList<BaseBook> dm;

        public ArrayList<BaseBook> getYc() {
            return yc;
        }

        public ArrayList<Tushu> getTs() {
            return ts;
        }

        public ArrayList<BaseBook> getDm() {
            return dm;
        }
    }
}
