package com.alretec.reader.entities;

/** The newest record of reading that the shelf offers to continue. */
public class RecentRecord extends RecentEntity {

    public RecentRecord(int b, String c, long m, String bookType, String title, int url_id, String image_url,
                        String chapter, String addTime) {
        super(b, c, m, bookType, title, url_id, image_url, chapter, addTime);
    }
}
