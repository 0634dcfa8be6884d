package com.alretec.reader.listener;

import com.alretec.reader.entities.ChapterInfo;

import java.util.ArrayList;

/** Told the answer to a catalogue request (DownloadBooks.downChapter4NetWork). */
public interface ChapterListCallback {

    /** isIncr: the list holds only the chapters added since the catalogue the app has. */
    void onSuccess(ArrayList<ChapterInfo> chapters, boolean isIncr);

    /** The server refused the request. */
    void onServerError(int code, String msg);

    /** The request failed (network, parsing). */
    void onError(int code, String msg);
}
