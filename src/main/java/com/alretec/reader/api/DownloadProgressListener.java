package com.alretec.reader.api;

/** Told of one FileDownloader download, on the main thread. */
public interface DownloadProgressListener {

    /** The answer begins: bytes already there (0 for a new file) and the file's whole length (-1 if not given). */
    void onDownloadBefore(long downloaded, long fileSize);

    /** Bytes there so far. */
    void onDownloadIng(long downloadSize);

    void onDownloadFinish(String filePath);

    /** No answer, or one that is not the file. */
    void onDownloadError();

    void onDownloadCancel();

    /** The connection broke while the file came. */
    void onDownloadInrupter();
}
