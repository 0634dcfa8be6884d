package com.alretec.reader.listener;

import com.alretec.reader.entities.AutoMenuEntity;

import java.util.ArrayList;

/** Told of the side menu's entries (AutoMenuMod): those kept in the database, then the server's. */
public interface MenuUpdateListener {

    /** The entries kept from the last update. */
    void onMenuLoaded(ArrayList<AutoMenuEntity> menuList);

    /** New entries (null when the server has none any more). */
    void onMenuUpdated(ArrayList<AutoMenuEntity> menuList);
}
