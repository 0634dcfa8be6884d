package com.alretec.reader.comic.presenter;

/**
 * A view of the comic screens, told which presenter drives it.
 */
public interface BaseView<T> {

    void setPresenter(T presenter);
}
