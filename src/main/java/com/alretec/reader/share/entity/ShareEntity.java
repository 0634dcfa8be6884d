package com.alretec.reader.share.entity;

/**
 * What a page or screen asks to share: a link ("link") or a picture file ("fileimg"), with its
 * title, text and picture, the platforms to offer (showid, e.g. "1,2,3,4": 1 WeChat friends,
 * 2 WeChat Moments, 3 Qzone, 4 QQ) and the page's JavaScript function to call when it went out.
 */
public class ShareEntity {
    private String type;
    private String title;
    private String content;
    private String link;
    private String image;
    private String showid;
    private String callback;
    private boolean linkNeedThumb;

    public void setType(String type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /** A link share that also carries the picture as its thumbnail. */
    public void setLinkNeedThumb(boolean linkNeedThumb) {
        this.linkNeedThumb = linkNeedThumb;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getLink() {
        return link;
    }

    public String getImage() {
        return image;
    }

    public String getShowid() {
        return showid;
    }

    public void setShowid(String showid) {
        this.showid = showid;
    }

    public String getCallback() {
        return callback;
    }
}
