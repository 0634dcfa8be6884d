package com.km.common.ui.book.model;

import java.util.List;

/**
 * 独享: an editor's avatar and titles over a grid of books, with a "more" text and a link.
 */
public class BookExclusive {
    private String avatar;
    private String title;
    private String secondTitle;
    private String moreText;
    private String link;
    private List<BookEntity2> books;
    private String footerJumpUrl;
    private String footerReadCode;

    public String getAvatar() {
        return avatar;
    }

    public String getTitle() {
        return title;
    }

    public String getSecondTitle() {
        return secondTitle;
    }

    public String getMoreText() {
        return moreText;
    }

    public String getLink() {
        return link;
    }

    public List<BookEntity2> getBooks() {
        return books;
    }

    /** The page the "more" text opens. */
    public String getFooterJumpUrl() {
        return footerJumpUrl;
    }

    /** The header's picture, shown as the avatar. */
    public void setImageUrl(String imageUrl) {
        this.avatar = imageUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubTitle(String subTitle) {
        this.secondTitle = subTitle;
    }

    /** The page the header opens. */
    public void setJumpUrl(String jumpUrl) {
        this.link = jumpUrl;
    }

    public void setBooks(List<BookEntity2> books) {
        this.books = books;
    }

    /** The "more" text. */
    public void setFooterTitle(String footerTitle) {
        this.moreText = footerTitle;
    }

    public void setFooterJumpUrl(String footerJumpUrl) {
        this.footerJumpUrl = footerJumpUrl;
    }

    public void setFooterReadCode(String footerReadCode) {
        this.footerReadCode = footerReadCode;
    }
}
