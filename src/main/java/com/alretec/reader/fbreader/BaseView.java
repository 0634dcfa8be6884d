package com.alretec.reader.fbreader;

/** A view driven by a presenter or controller of type T. */
public interface BaseView<T> {
    void setPresenter(T presenter);
}
