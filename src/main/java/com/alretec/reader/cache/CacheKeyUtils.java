/*
 * Turns a string key, or a file's whole content, into the MD5 digest written as lowercase hex, two
 * characters per byte, so a successful result is always 32 characters.
 */
package com.alretec.reader.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Names for cached files: the MD5 of the URL or key, in hex. */
public class CacheKeyUtils {

    public static String generateKey(String key) {
        try {
            // String.valueOf makes a null key hash the text "null" instead of throwing.
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(key).getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff makes the byte unsigned before formatting: byte -1 becomes 255
                // and prints "ff", and byte 10 prints "0a", so each byte gives exactly two digits.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // Without MD5 or UTF-8 the key falls back to its String hashCode in decimal, which can
            // be negative and is not 32 characters long.
            return String.valueOf(String.valueOf(key).hashCode());
        }
    }

    /** The MD5 of the file's content in hex, or "" when it can't be read. */
    public static String getFileMd5(File file) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                // read returns -1 at the end of the file, which ends the loop.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    md5.update(buffer, 0, n);
                }
            } finally {
                // The stream is closed even when a read throws; that IOException then reaches the
                // catch and the method returns "".
                in.close();
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : md5.digest()) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            return "";
        }
    }
}
