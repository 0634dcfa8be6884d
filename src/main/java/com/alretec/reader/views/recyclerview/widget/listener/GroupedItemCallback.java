package com.alretec.reader.views.recyclerview.widget.listener;

/**
 * A list of group rows, each followed by its item rows, as a divider decoration asks it: which
 * positions are group rows and which are items, and whether a group row gets a line under it too
 * (getHeaderType 1) or not (0).
 */
public interface GroupedItemCallback {

    boolean isGroupPosition(int position);

    boolean isItemPosition(int position);

    int getHeaderType();
}
