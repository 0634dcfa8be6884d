package com.alretec.reader.comic.config;

import com.alretec.reader.util.AppConstants;

/** Where comics are kept: COMIC_DIR + comicId + "/" + chapterId + "/" + chapterId + "_" + page, one file per page. */
public class ComicReadConfig {

    public static final String COMIC_DIR = AppConstants.EXTERNAL_STORAGE_DIR + "/BookReader/comic/";

    /** How the comic reader turns pages: left/right one page at a time, or a vertical scroll. */
    public enum TurnMode {
        PAGE_MODE, SCROLL_MODE
    }
}
