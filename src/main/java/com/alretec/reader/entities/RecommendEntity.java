package com.alretec.reader.entities;

import java.util.ArrayList;

/**
 * The discovery feed (RecommendMod): the banner pictures, the zones, the reader's preference
 * tags, the text links and the feed's rows, with the number of pages the rows come in. A page of
 * rows alone carries only list and page_count.
 */
public class RecommendEntity {

    private ArrayList<Banner> banner;
    private ArrayList<Zone> zone;
    private ArrayList<Ptag> ptag;
    private ArrayList<Entry> entry;
    private ArrayList<BookItem> list;
    private int page_count;

    public ArrayList<Banner> getBanner() {
        return banner;
    }

    public void setBanner(ArrayList<Banner> banner) {
        this.banner = banner;
    }

    public ArrayList<Zone> getZone() {
        return zone;
    }

    public void setZone(ArrayList<Zone> zone) {
        this.zone = zone;
    }

    public ArrayList<Ptag> getPtag() {
        return ptag;
    }

    public void setPtag(ArrayList<Ptag> ptag) {
        this.ptag = ptag;
    }

    public ArrayList<Entry> getEntry() {
        return entry;
    }

    public void setEntry(ArrayList<Entry> entry) {
        this.entry = entry;
    }

    public ArrayList<BookItem> getList() {
        return list;
    }

    public void setList(ArrayList<BookItem> list) {
        this.list = list;
    }

    public int getPageCount() {
        return page_count;
    }

    /** A banner picture and the page it opens. */
    public static class Banner {
        private String image_link;
        private String link;

        public String getImage_link() {
            return image_link;
        }

        public String getLink() {
            return link;
        }
    }

    /** A zone of the feed's header: title, description, picture, page. */
    public static class Zone {
        private String title;
        private String desc;
        private String image_link;
        private String link;

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getImage_link() {
            return image_link;
        }

        public String getLink() {
            return link;
        }
    }

    /** One of the reader's preference tags and the page of its books. */
    public static class Ptag {
        private String title;
        private String link;

        public String getTitle() {
            return title;
        }

        public String getLink() {
            return link;
        }
    }

    /** A text link of the header. */
    public static class Entry {
        private String title;
        private String link;

        public String getTitle() {
            return title;
        }

        public String getLink() {
            return link;
        }
    }

    /**
     * A row of the feed. type 0 and 2 one book (2 a comic), 1 an advert, 3 several covers, 4 the
     * day's free books.
     */
    public static class BookItem {
        private String id;
        private int type;
        private String link;
        private String image_link;
        private String title;
        private String desc;
        private String comment;
        private String author;
        private String word;
        private Integer vip;
        private Integer over;
        private String ptags;
        private More more;
        private ArrayList<MultiRecommend> books;
        private ArrayList<TodayFree> list;

        public String getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getLink() {
            return link;
        }

        public String getImage_link() {
            return image_link;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getComment() {
            return comment;
        }

        public String getAuthor() {
            return author;
        }

        public String getWord() {
            return word;
        }

        public Integer getVip() {
            return vip;
        }

        public Integer getOver() {
            return over;
        }

        public String getPtags() {
            return ptags;
        }

        public More getMore() {
            return more;
        }

        public ArrayList<MultiRecommend> getBooks() {
            return books;
        }

        public ArrayList<TodayFree> getList() {
            return list;
        }
    }

    /** The "more" link of a row. */
    public static class More {
        private String title;
        private String link;

        public String getTitle() {
            return title;
        }

        public String getLink() {
            return link;
        }
    }

    /** A cover of a several-covers row and its page. */
    public static class MultiRecommend {
        private String image;
        private String link;

        public String getImage() {
            return image;
        }

        public String getLink() {
            return link;
        }
    }

    /** One of the day's free books. */
    public static class TodayFree {
        private int id;
        private String image_link;
        private String title;
        private String ptag;
        private int read_now;

        public int getId() {
            return id;
        }

        public String getImage_link() {
            return image_link;
        }

        public String getTitle() {
            return title;
        }

        public String getPtag() {
            return ptag;
        }

        public int getRead_now() {
            return read_now;
        }
    }
    /** A promotion shown in a popup (RecommendEventPopup): its lines, button text, link and statistics key. */
    public static class RecommendEvent {
        private String title;
        private String sub_title;
        private String text;
        private String link;
        private String statistics;

        public String getTitle() {
            return title;
        }

        public String getSub_title() {
            return sub_title;
        }

        public String getText() {
            return text;
        }

        public String getLink() {
            return link;
        }

        public String getStatistics() {
            return statistics;
        }
    }
}
