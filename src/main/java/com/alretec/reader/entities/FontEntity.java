package com.alretec.reader.entities;

/**
 * One font of the reader's typeface list: the server's name, size text, icon and file link, and
 * where the file goes on the device and whether it is there.
 */
public class FontEntity {
    private String name;
    private String size;
    private String icon;
    private String link;
    private String local_path;
    private boolean is_download;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLocal_path(String local_path) {
        this.local_path = local_path;
    }

    public void setIs_download(boolean is_download) {
        this.is_download = is_download;
    }
}
