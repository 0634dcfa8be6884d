package com.alretec.reader.entities;

/** A page's request to be called back: the name of its JavaScript function ({"callback": "..."}). */
public class JavaToJsCallBack {
    private String callback;

    public String getCallback() {
        return callback;
    }
}
