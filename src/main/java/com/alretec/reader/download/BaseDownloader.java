package com.alretec.reader.download;

import android.content.Context;

/** The downloaders of books and chapters; they work with the application's context. */
public abstract class BaseDownloader {

    protected Context mContext;
}
