// Stand-in for the maker's download library (com.common2345.download), which no registry serves:
// one download that Downloader runs.
package com.common2345.download;

public class DownloadTask {

    public static final int STATUS_WAIT = 0;
    public static final int STATUS_DOWNLOADING = 1;
    public static final int STATUS_SUCCESS = 2;
    public static final int STATUS_ERROR = 3;

    final DownloadInfo info;
    /** Told of this task only, besides the Downloader's listeners; may be null. */
    final DownloadListener listener;
    private Object tag;

    DownloadTask(DownloadInfo info, DownloadListener listener) {
        this.info = info;
        this.listener = listener;
    }

    /** What the adder attached to the task; null when nothing was. */
    public Object getTag() {
        return tag;
    }

    /** Attaches what the adder wants back with each event (getTag). */
    public void setTag(Object tag) {
        this.tag = tag;
    }

    public String getFilePath() {
        return info.filePath;
    }

    /** Bytes written so far. */
    public long getDownloadedSize() {
        return info.downloadedSize;
    }

    /** The file's length as the server gave it; 0 until the answer begins, -1 when not given. */
    public long getTotalSize() {
        return info.totalSize;
    }

    /** One of the STATUS_ constants. */
    public int getStatus() {
        return info.status;
    }

    @Override
    public String toString() {
        return "DownloadTask{" + info.url + " -> " + info.filePath + ", status " + info.status + ", "
                + info.downloadedSize + "/" + info.totalSize + "}";
    }
}
