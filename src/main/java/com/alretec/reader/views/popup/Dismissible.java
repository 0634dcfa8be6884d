package com.alretec.reader.views.popup;

/** A popup or dialog that shows itself and closes without failing when its screen is gone. */
public interface Dismissible {

    void show();

    void dismissSafely();
}
