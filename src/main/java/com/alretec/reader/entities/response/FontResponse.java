/*
 * Carries the font list as one ArrayList of FontEntity; nothing here sorts or changes it.
 */
package com.alretec.reader.entities.response;

import com.alretec.reader.entities.FontEntity;

import java.util.ArrayList;

/** The server's font list (c=download&a=fonts). */
public class FontResponse extends BaseResponse {
    private ArrayList<FontEntity> data;

    public ArrayList<FontEntity> getData() {
        return data;
    }
}
