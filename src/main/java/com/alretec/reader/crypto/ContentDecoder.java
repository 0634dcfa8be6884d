package com.alretec.reader.crypto;

import android.util.Base64;

import java.nio.charset.Charset;

/** Decodes the text of a chapter as the servers send it: UTF-8 text in Base64. */
public class ContentDecoder {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /** The chapter's text, or "" when content is empty or not in that form. */
    public static String decode(String content) {
        if (content == null || content.length() == 0) {
            return "";
        }
        try {
            return new String(Base64.decode(content, Base64.DEFAULT), UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
