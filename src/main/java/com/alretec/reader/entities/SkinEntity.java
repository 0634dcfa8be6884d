package com.alretec.reader.entities;

/**
 * A shelf skin as the server lists it (api/bookShelf/theme): its title, a preview image, the
 * address of the skin file and that file's size in bytes.
 */
public class SkinEntity {
    private String title;
    private String preview;
    private String download;
    private int size;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public String getDownload() {
        return download;
    }

    public int getSize() {
        return size;
    }
}
