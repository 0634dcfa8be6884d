package com.alretec.reader.search.model;

import java.util.List;

/**
 * A partner's book (getGuideDetail): the book, the partner's app that reads it in full, and
 * books of the partner to recommend.
 */
public class GuideBookDetailEntity {
    private Book book;
    private App app;
    private List<Book> recommend;

    public Book getBook() {
        return book;
    }

    public App getApp() {
        return app;
    }

    public List<Book> getRecommend() {
        return recommend;
    }

    /** source is the partner's name; word the length, or price when the book is sold by the book. */
    public static class Book {
        private String id;
        private String cid;
        private String title;
        private String author;
        private String image_link;
        private String category;
        private String word;
        private String price;
        private String over;
        private String short_comment;
        private String source;
        private String first_chapter;
        private String latest_chapter;

        public String getId() {
            return id;
        }

        public String getCid() {
            return cid;
        }

        public String getTitle() {
            return title;
        }

        public String getAuthor() {
            return author;
        }

        public String getImageLink() {
            return image_link;
        }

        public String getCategory() {
            return category;
        }

        public String getWord() {
            return word;
        }

        public String getPrice() {
            return price;
        }

        public String getOver() {
            return over;
        }

        public String getShortComment() {
            return short_comment;
        }

        public String getSource() {
            return source;
        }

        public String getFirstChapter() {
            return first_chapter;
        }

        public String getLatestChapter() {
            return latest_chapter;
        }
    }

    /** The partner's app: its name, package, where to download it, and the line shown above the button. */
    public static class App {
        private String name;
        private String package_name;
        private String download_url;
        private String desc;

        public String getName() {
            return name;
        }

        public String getPackageName() {
            return package_name;
        }

        public String getDownloadUrl() {
            return download_url;
        }

        public String getDesc() {
            return desc;
        }
    }
}
