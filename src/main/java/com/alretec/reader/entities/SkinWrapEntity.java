package com.alretec.reader.entities;

/**
 * One row of the skin picker: the server's skin, the name of its local file, the size shown, the
 * download status (0 not downloaded, 1 downloading, 2 downloaded), the download's percent, and
 * whether it is the skin in use.
 */
public class SkinWrapEntity {
    private SkinEntity skinEntity;
    private String name;
    private String sizeString;
    private int downloadStatus;
    private int progress;
    private boolean use;

    public SkinEntity getSkinEntity() {
        return skinEntity;
    }

    public void setSkinEntity(SkinEntity skinEntity) {
        this.skinEntity = skinEntity;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSizeString() {
        return sizeString;
    }

    public void setSizeString(String sizeString) {
        this.sizeString = sizeString;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isUse() {
        return use;
    }

    public void setUse(boolean use) {
        this.use = use;
    }
}
