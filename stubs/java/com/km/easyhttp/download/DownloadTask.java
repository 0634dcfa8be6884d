// Stand-in for the maker's HTTP library (EasyHttp), which no registry serves: one download and its listener.
package com.km.easyhttp.download;

public class DownloadTask {

    private final DownloadInfo info;
    private volatile DownloadListener listener;

    public DownloadTask(DownloadInfo info) {
        this.info = info;
    }

    public DownloadInfo getInfo() {
        return info;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    DownloadListener getListener() {
        return listener;
    }
}
