package com.alretec.reader.comic.presenter;

/**
 * A presenter of the comic screens; start() is its first step once its view is ready.
 */
public interface BasePresenter {

    void start();
}
