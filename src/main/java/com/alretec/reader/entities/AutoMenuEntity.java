/*
 * Holds one side-menu entry with a getter and a setter for every field, so an entry can be filled
 * field by field and read back unchanged. Nothing here checks that type, link and remind hold the
 * values the class comment lists.
 */
package com.alretec.reader.entities;

/**
 * One entry of the side menu's list (AutoMenuMod, table Auto_Menu). type 0 opens link as a web
 * page; type 1 opens the app's page numbered by link ("1" to "9"). remind "1" marks it new.
 */
public class AutoMenuEntity {
    /**
     * order_num is kept as text. If entries are ordered by it as strings, "10" comes before "9"
     * unless the caller parses it.
     */
    private String order_num;
    private String image;
    private String title;
    private String desc;
    /**
     * type and param are ints, while link and remind are strings. With type 1, link is read as a
     * page number in text form.
     */
    private int type;
    private String link;
    private int param;
    private String remind;

    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getParam() {
        return param;
    }

    public void setParam(int param) {
        this.param = param;
    }

    public String getRemind() {
        return remind;
    }

    public void setRemind(String remind) {
        this.remind = remind;
    }

    /**
     * Shows only title, type, link and remind. order_num, image, desc and param are left out of
     * the text.
     */
    @Override
    public String toString() {
        return "AutoMenuEntity{title=" + title + ", type=" + type + ", link=" + link + ", remind=" + remind + "}";
    }
}
