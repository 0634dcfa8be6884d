package com.alretec.reader.models;

import com.alretec.reader.app.MainApplication;
import com.google.gson.JsonSyntaxException;

/** Keeps the meta book info (MetaBookInfo) as JSON in the app's preferences. */
public class MetaBookInfoMod {

    private static final String KEY_META_BOOK_INFO = "meta_book_info";
    private static MetaBookInfoMod instance;

    public static synchronized MetaBookInfoMod getInstance() {
        if (instance == null) {
            instance = new MetaBookInfoMod();
        }
        return instance;
    }

    private MetaBookInfoMod() {
    }

    /** Whether meta book info is kept (and parses). */
    public boolean hasMetaBookInfo() {
        return getMetaBookInfo() != null;
    }

    /** The kept info, or null when none is kept or it does not parse. */
    public MetaBookInfo getMetaBookInfo() {
        String json = MainApplication.getSharePrefer().getString(KEY_META_BOOK_INFO, null);
        if (json == null) {
            return null;
        }
        try {
            return MainApplication.getGson().fromJson(json, MetaBookInfo.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
