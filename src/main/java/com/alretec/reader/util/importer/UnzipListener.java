package com.alretec.reader.util.importer;

/** Told of an import of zipped books, on the main thread. */
public interface UnzipListener {

    /** The import begins. */
    void start();

    /** One zip has been extracted. */
    void success();

    /** The import is over; isSuccess when every zip was extracted. */
    void finish(boolean isSuccess);

    void error(String error);
}
