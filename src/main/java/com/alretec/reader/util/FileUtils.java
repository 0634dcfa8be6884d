package com.alretec.reader.util;

import com.alretec.reader.crypto.ContentDecoder;
import com.alretec.reader.util.text.FileCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Files of the app under AppConstants.EXTERNAL_STORAGE_DIR. */
public class FileUtils {

    /** Where books' chapter files are kept, one folder per book: BOOK_DIR + bookId + "/" + chapterId + ".txt". */
    private static final String BOOK_DIR = AppConstants.EXTERNAL_STORAGE_DIR + "/BookReader/file/";
    /** Where downloaded packages wait until they are unpacked. */
    private static final String CACHE_DIR = AppConstants.EXTERNAL_STORAGE_DIR + "/BookReader/cache/";

    /** The file of that name in the app's cache folder (made if missing); the file itself may not exist yet. */
    public static File getCacheFile(String name) {
        File dir = new File(CACHE_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, name);
    }

    /** The whole text of the file in the charset (UTF-8 when null), or "" when it cannot be read. */
    public static String readFile(String path, String charset) {
        File file = new File(path);
        if (!file.isFile()) {
            return "";
        }
        try {
            InputStream in = new FileInputStream(file);
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                return bytes.toString(charset == null ? "UTF-8" : charset);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Writes content as the file name in the book folder dir ("12/" for book 12), over a file of
     * the same name. Returns false when it could not be written.
     */
    public static boolean writeFile(String dir, String name, String content) {
        File folder = new File(BOOK_DIR + dir);
        if (!folder.exists() && !folder.mkdirs()) {
            return false;
        }
        try {
            OutputStream out = new FileOutputStream(new File(folder, name));
            try {
                out.write(content.getBytes("UTF-8"));
            } finally {
                out.close();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Deletes the folder at path with everything in it. */
    public static void deleteDir(String path) {
        deleteFile(new File(path));
    }

    private static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    /**
     * Writes the chapters of a downloaded batch into their book's folder. The batch is the JSON
     * {"book_id": 12, "data": [{"chapter_id": "34", "content": "..."}]}, each content encoded as
     * ContentDecoder reads it; converter makes each chapter's file text. Returns how many chapters
     * were written.
     */
    public static int parseContent(String content, FileCallback converter) {
        int written = 0;
        try {
            JSONObject batch = new JSONObject(content);
            String bookId = batch.getString("book_id");
            JSONArray chapters = batch.getJSONArray("data");
            for (int i = 0; i < chapters.length(); i++) {
                JSONObject chapter = chapters.getJSONObject(i);
                String text = ContentDecoder.decode(chapter.optString("content"));
                if (text.length() == 0) {
                    continue;
                }
                String html = converter.convert(text);
                if (!html.equals("<p></p>")
                        && writeFile(bookId + "/", chapter.getString("chapter_id") + ".txt", html)) {
                    written++;
                }
            }
        } catch (JSONException e) {
            Logger.error("FileUtils", "batch content: " + e.getMessage());
        }
        return written;
    }

    /** The part of a name or URL after its last dot ("png" for ".../a.png?x=1"), or "". */
    public static String getExtension(String name) {
        if (name == null) {
            return "";
        }
        int query = name.indexOf('?');
        String path = query >= 0 ? name.substring(0, query) : name;
        int dot = path.lastIndexOf('.');
        int slash = path.lastIndexOf('/');
        return dot > slash ? path.substring(dot + 1) : "";
    }

    /**
     * Extracts every entry of the zip file into dir (made if missing), over files of the same
     * names. An entry whose path would leave dir fails the whole extraction.
     */
    public static void unzip(File zip, File dir) throws IOException {
        String base = dir.getCanonicalPath() + File.separator;
        ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
        try {
            byte[] buffer = new byte[8192];
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File target = new File(dir, entry.getName());
                if (!target.getCanonicalPath().startsWith(base)) {
                    throw new IOException("zip entry outside the folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                File parent = target.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                OutputStream out = new FileOutputStream(target);
                try {
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
            }
        } finally {
            in.close();
        }
    }
}
