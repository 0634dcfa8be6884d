package com.alretec.reader.codec;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Encodes the JSON text that requests carry in their "param" field, and decodes the encoded
 * payloads (comic pages, pay orders) that come back. The encoding is URL-safe Base64 of the UTF-8
 * text, so decode(encode(s)) gives s back. A null or empty input gives an empty string.
 */
public class ParamEncoder {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final int FLAGS = Base64.NO_WRAP | Base64.URL_SAFE;

    public static String encode(String text) {
        if (text == null || text.length() == 0) {
            return "";
        }
        return Base64.encodeToString(text.getBytes(UTF8), FLAGS);
    }

    public static String decode(String encoded) {
        if (encoded == null || encoded.length() == 0) {
            return "";
        }
        return new String(Base64.decode(encoded.trim(), FLAGS), UTF8);
    }
}
