package com.km.common.ui.book;

/**
 * Told when the header of a section is clicked, with the section's data.
 */
public interface OnHeadClickListener<T> {
    void onHeadClick(T data);
}
