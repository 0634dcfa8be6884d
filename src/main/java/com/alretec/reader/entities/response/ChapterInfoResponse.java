package com.alretec.reader.entities.response;

import com.alretec.reader.entities.ChapterInfo;

import java.util.ArrayList;

/**
 * The answer to a catalogue request: the chapters, the version of the catalogue, and whether the
 * list holds only the chapters added since the version the app sent (is_incr) or the whole
 * catalogue.
 */
public class ChapterInfoResponse extends BaseResponse {
    private ArrayList<ChapterInfo> data;
    private String chapter_ver;
    private boolean is_incr;

    public ArrayList<ChapterInfo> getData() {
        return data;
    }

    public String getChapter_ver() {
        return chapter_ver;
    }

    public boolean is_incr() {
        return is_incr;
    }
}
