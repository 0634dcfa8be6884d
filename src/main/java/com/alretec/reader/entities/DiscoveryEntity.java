package com.alretec.reader.entities;

import java.util.List;

/**
 * The discovery tab's page (DiscoveryMod): its entries and the server's modified time of them.
 */
public class DiscoveryEntity {
    private long modified;
    private List<DiscoveryItem> list;

    public long getModified() {
        return modified;
    }

    public List<DiscoveryItem> getList() {
        return list;
    }

    /** One entry: its title and line, its icon, and the page it opens. */
    public static class DiscoveryItem {
        private String title;
        private String desc;
        private String image;
        private String link;

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getImage() {
            return image;
        }

        public String getLink() {
            return link;
        }
    }
}
