// Stand-in for the maker's HTTP library (EasyHttp), which no registry serves: what to download, where, and how far it got.
package com.km.easyhttp.download;

public class DownloadInfo {

    private final String id;
    private final String url;
    private final String saveDir;
    private final String fileName;
    private volatile long totalSize;
    private volatile long currentSize;

    private DownloadInfo(Builder builder) {
        this.id = builder.id;
        this.url = builder.url;
        this.saveDir = builder.saveDir;
        this.fileName = builder.fileName;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getSaveDir() {
        return saveDir;
    }

    public String getFileName() {
        return fileName;
    }

    /** Bytes the server announced, or 0 while unknown. */
    public long getTotalSize() {
        return totalSize;
    }

    /** Bytes written to the file so far. */
    public long getCurrentSize() {
        return currentSize;
    }

    void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
    }

    public static class Builder {
        private String id;
        private String url;
        private String saveDir;
        private String fileName;

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder saveDir(String saveDir) {
            this.saveDir = saveDir;
            return this;
        }

        public Builder fileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public DownloadInfo build() {
            return new DownloadInfo(this);
        }
    }
}
