package com.alretec.reader.fbreader.book.callback;

/** Told how a book task (a purchase, a download, a catalogue load) ended. */
public interface BookTaskCallback<T> {

    void onTaskSuccess(T data);

    /** data says what is known of the failure (it may be null); errCode is the server's or ErrorMessages' code. */
    void onTaskFail(T data, int errCode);
}
