package com.alretec.reader.entities;

/**
 * A splash ad: type "1" shows between online and offline (seconds), type "2" at any time;
 * frequency is how often a day it may show.
 */
public class Ad {
    private String type;
    private long online;
    private long offline;
    private int frequency;
    private String image_url;

    public String getType() {
        return type;
    }

    public long getOnline() {
        return online;
    }

    public long getOffline() {
        return offline;
    }

    public int getFrequency() {
        return frequency;
    }

    public String getImage_url() {
        return image_url;
    }
}
