// Stand-in for the maker's download library (com.common2345.download), which no registry serves:
// the state of one download, kept by its DownloadTask.
package com.common2345.download;

/** Where a file comes from and goes to, and how far its download is. */
public class DownloadInfo {

    final String url;
    final String filePath;
    volatile long downloadedSize;
    volatile long totalSize;
    volatile int status = DownloadTask.STATUS_WAIT;
    volatile String error;

    DownloadInfo(String url, String filePath) {
        this.url = url;
        this.filePath = filePath;
    }
}
