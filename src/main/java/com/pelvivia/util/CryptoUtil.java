package com.pelvivia.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * The encoding of the statistics payloads. The text is only encoded (UTF-8, then Base64 without
 * line breaks), so whoever receives it can read it back; the key is not mixed in.
 */
public class CryptoUtil {

    public static String encrypt(String key, String data) {
        try {
            return Base64.encodeToString(data.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
