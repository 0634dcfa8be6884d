/*
 * Describes one section of the recommend channel as a type, header, body and footer, any of which
 * may be null. Header carries titles, a jump URL, an image and an optional corner with timer and
 * button. Body carries optional lists of banners, books, navigations, panels and posts plus a text
 * block, and Footer carries a title, jump URL and read code. BookRecommendMapping reads the type,
 * the header titles, jump URL and corner timer, the body books and the footer, while
 * RecommendViewBox reuses BodyPosts.
 */
package com.alretec.reader.bookstore.model.entity;

import java.util.List;

public class RecommendEntity {

    /**
     * Section type as an int, which BookRecommendMapping copies into the view data unchanged.
     */
    private int type;
    private Header header;

    private Body body;

    private Footer footer;

    public int getType() {
        return type;
    }

    public Header getHeader() {
        return header;
    }


    public Body getBody() {
        return body;
    }

    public Footer getFooter() {
        return footer;
    }

    /**
     * Like every nested class here, Header is a non-static inner class, so Java code can construct
     * it only through an enclosing RecommendEntity, as in outer.new Header().
     */
    public class Header {

        private HeaderCorner corner;
        private String jump_url;

        private String title;
        private String sub_title;

        public String getTitle() {
            return title;
        }

        public String getSubTitle() {
            return sub_title;
        }

        public String getJumpUrl() {
            return jump_url;
        }


        /**
         * Declared after the getters but part of Header like the other fields;
         * BookRecommendMapping does not read it.
         */
        private String image_url;

        public String getImageUrl() {
            return image_url;
        }


        public HeaderCorner getCorner() {
            return corner;
        }

    }

    /**
     * Corner of the header. BookRecommendMapping reads only timer and copies it to the head time,
     * and a timer that was never assigned reads as 0.
     */
    public class HeaderCorner {

        private CornerBtn btn;
        private long timer;
        private String txt;

        public CornerBtn getBtn() {
            return btn;
        }

        public long getTimer() {
            return timer;
        }

        public String getTxt() {
            return txt;
        }

    }

    /**
     * Button inside the header corner, made of a title and a jump URL.
     */
    public class CornerBtn {

        private String title;
        private String jump_url;

        public String getJumpUrl() {
            return jump_url;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * Holds the section content. Any list may be null when not filled, and each getter returns the
     * stored list itself.
     */
    public class Body {
        private List<BodyBanner> banners;

        private List<BookStoreBookEntity> books;

        private List<BodyNavigation> navigations;

        private List<BodyPanel> panels;

        private List<BodyPosts> posts;

        private BodyText text;


        public List<BodyBanner> getBanners() {
            return banners;
        }

        public List<BookStoreBookEntity> getBooks() {
            return books;
        }

        public List<BodyNavigation> getNavigations() {
            return navigations;
        }

        public List<BodyPanel> getPanels() {
            return panels;
        }

        public List<BodyPosts> getPosts() {
            return posts;
        }

        public BodyText getText() {
            return text;
        }

    }

    /**
     * A panel with its own title, type, read code and book list; its type is a String, unlike the
     * int type of the whole section.
     */
    public class BodyPanel {

        private String title;
        private String type;

        private String read_code;
        private List<BookStoreBookEntity> books;

        public List<BookStoreBookEntity> getBooks() {
            return books;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getReadCode() {
            return read_code;
        }

    }

    /**
     * Navigation entry with a title, image URL and jump URL, plus click and read codes.
     */
    public class BodyNavigation {

        private String title;
        private String image_url;
        private String jump_url;
        private String click_code;
        private String read_code;

        public String getClickCode() {
            return click_code;
        }

        public String getReadCode() {
            return read_code;
        }

        public String getImageUrl() {
            return image_url;
        }

        public String getJumpUrl() {
            return jump_url;
        }

        public String getTitle() {
            return title;
        }

    }

    /**
     * Post summary with counts, author and linked book, where created_at is a long and id is a
     * String. The boolean field isGood is exposed through isGood().
     */
    public class BodyPosts {

        private int comments_count;
        private String content;
        private long created_at;
        private String id;
        private boolean isGood;
        private int likes_count;
        private int subject_id;
        private String subject_name;
        private String title;
        private int views_count;
        private PostsAuthor author;
        private PostsBook book;

        public int getCommentsCount() {
            return comments_count;
        }

        public String getContent() {
            return content;
        }

        public long getCreatedAt() {
            return created_at;
        }

        public String getId() {
            return id;
        }

        public boolean isGood() {
            return isGood;
        }

        public int getLikesCount() {
            return likes_count;
        }

        public int getSubjectId() {
            return subject_id;
        }

        public String getSubjectName() {
            return subject_name;
        }

        public String getTitle() {
            return title;
        }

        public int getViewsCount() {
            return views_count;
        }

        public PostsAuthor getAuthor() {
            return author;
        }

        public PostsBook getBook() {
            return book;
        }
    }

    /**
     * Post author, where honourTitleId is camel-cased while the other fields use underscores, and
     * passid is a long.
     */
    public class PostsAuthor {

        private String honourTitleId;
        private String avatar;
        private boolean is_vip;
        private String level;
        private String name;
        private long passid;

        public String getHonourTitleId() {
            return honourTitleId;
        }

        public String getAvatar() {
            return avatar;
        }

        public boolean isVip() {
            return is_vip;
        }

        public String getLevel() {
            return level;
        }

        public String getName() {
            return name;
        }

        public long getPassid() {
            return passid;
        }

    }

    /**
     * Book linked from a post. The field book_Type has a capital T but is read through
     * getBookType(), and it is an int, unlike the text book_type of BookStoreBookEntity.
     */
    public class PostsBook {

        private String author;
        private int book_Type;
        private String cover_url;
        private int id;
        private String title;
        private String read_code;

        public String getAuthor() {
            return author;
        }

        public int getBookType() {
            return book_Type;
        }

        public String getCoverUrl() {
            return cover_url;
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getReadCode() {
            return read_code;
        }

    }

    /**
     * Text block made of one image URL and a list of TextItem rows.
     */
    public class BodyText {

        private String image_url;
        private List<TextItem> items;

        public String getImageUrl() {
            return image_url;
        }

        public List<TextItem> getItems() {
            return items;
        }

    }

    /**
     * One row of the text block, with title, subtitle, jump URL and click and read codes.
     */
    public class TextItem {

        private String jump_url;
        private String title;
        private String sub_title;
        private String click_code;
        private String read_code;

        public String getClickCode() {
            return click_code;
        }

        public String getReadCode() {
            return read_code;
        }

        public String getJumpUrl() {
            return jump_url;
        }

        public String getSubTitle() {
            return sub_title;
        }

        public String getTitle() {
            return title;
        }

    }

    /**
     * Banner entry with image URL, jump URL and click and read codes.
     */
    public class BodyBanner {

        private String image_url;
        private String jump_url;
        private String click_code;
        private String read_code;

        public String getClickCode() {
            return click_code;
        }

        public String getReadCode() {
            return read_code;
        }

        public String getImageUrl() {
            return image_url;
        }

        public String getJumpUrl() {
            return jump_url;
        }

    }

    /**
     * Footer of the section; BookRecommendMapping copies its title, jump URL and read code.
     */
    public class Footer {

        private String read_code;
        private String jump_url;
        private String title;

        public String getReadCode() {
            return read_code;
        }

        public String getJumpUrl() {
            return jump_url;
        }

        public String getTitle() {
            return title;
        }

    }
}
