package com.km.common.ui.book.model;

/**
 * One entry that a BookSortedView shows: an image, a title and a subtitle, an optional corner
 * mark, the entry's id, and the event codes counted when it is tapped and when it is read.
 */
public class BookItem {
    private String type;
    private String imageUrl;
    private String title;
    private String subTitle;
    private String corner;
    private String id;
    private String clickCode;
    private String readCode;

    public BookItem(String type, String imageUrl, String title, String subTitle, String corner, String id,
                    String clickCode, String readCode) {
        this.type = type;
        this.imageUrl = imageUrl;
        this.title = title;
        this.subTitle = subTitle;
        this.corner = corner;
        this.id = id;
        this.clickCode = clickCode;
        this.readCode = readCode;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getCorner() {
        return corner;
    }

    public String getId() {
        return id;
    }

    public String getClickCode() {
        return clickCode;
    }

    public String getReadCode() {
        return readCode;
    }
}
