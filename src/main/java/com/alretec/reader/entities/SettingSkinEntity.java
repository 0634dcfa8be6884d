package com.alretec.reader.entities;

/** One of the settings' built-in skins: its background and icon drawables, its name, and whether it is in use. */
public class SettingSkinEntity {
    private int bg;
    private int icon;
    private String dec;
    private boolean use;

    public int getBg() {
        return bg;
    }

    public void setBg(int bg) {
        this.bg = bg;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getDec() {
        return dec;
    }

    public void setDec(String dec) {
        this.dec = dec;
    }

    public boolean isUse() {
        return use;
    }

    public void setUse(boolean use) {
        this.use = use;
    }
}
