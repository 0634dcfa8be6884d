/*
 * Holds the data of a book detail page in four parts: the book's basic information, its reviews,
 * the author's other books and related recommendations. The last two share the Boards shape. No
 * setter or constructor assigns any field, so each value stays at its Java default unless set
 * reflectively: null for objects, 0 for int and long. Getters hand back the stored references,
 * lists included.
 */
package com.alretec.reader.bookstore.model.entity;

import com.alretec.reader.bbs.model.entity.BBSEntity;
import com.alretec.reader.bookcomment.model.entity.BookCommentEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 书籍详情页实体类
 */
public class BookDetailEntity {
    // 1 基本信息
    private Book book_info;
    // 2 评论
    private Review book_review;
    // 3 作者其他书籍
    private Boards author_books;
    // 4 你可能会喜欢
    private Boards book_recommend;

    /**
     * Any of these four sections may be null when it was never filled, and nothing in this class
     * checks for that.
     */
    public Book getBookInfo() {
        return book_info;
    }

    public Review getBookReview() {
        return book_review;
    }

    public Boards getAuthorBooks() {
        return author_books;
    }

    public Boards getBookRecommend() {
        return book_recommend;
    }

    /**
     * Basic information block. As with every nested class here, Book is a non-static inner class,
     * so Java code can create one only through an enclosing BookDetailEntity. Several values, such
     * as over, score and word, are held as String, so callers convert them as needed.
     */
    public class Book {
        private int id;
        private String title;
        private String author; // 作者
        private String image_link; // 封面
        private String source; // 来源
        private List<BookSecondTag> second_tag;
        private String category;
        private String category_id;
        private String over; // 是否完结
        private String content_type;
        /**
         * Boxed Integer rather than int, so an absent count stays null; unboxing getChapters()
         * into an int would then throw NullPointerException.
         */
        private Integer chapters; // 总章节
        private String word;
        private String read_once; // 限时
        private String reader_remain; // 限时剩余
        private String vip_free_info;
        private String vip_info_link;
        private String corner_mark; // 角标
        private String characters; // 主要角色
        private String first_chapter_title; // 第一章标题
        private String first_chapter_id; // 第一章Id
        private String latest_chapter; // 最新章标题
        private String latest_chapter_id; // 最新章Id
        /**
         * Both this value and timer are long and read as 0 when never assigned.
         */
        private long update_time; // 更新时间
        private long timer;
        private String score; // 评分
        private String short_comment; // 简介
        private String comment; // 小编推荐
        /**
         * Plain int, so an unset value reads as 0 and cannot be told apart from an explicit 0.
         */
        private int read_now; // 立即阅读按钮
        private String currency;
        private String discount_currency;
        private int shelf_times;

        public String getCharacters() {
            return characters;
        }

        public String getAuthor() {
            return author;
        }

        public String getCategory() {
            return category;
        }

        public String getCategoryId() {
            return category_id;
        }

        public Integer getChapters() {
            return chapters;
        }

        public String getComment() {
            return comment;
        }

        public String getFirstChapterId() {
            return first_chapter_id;
        }

        public String getFirstChapterTitle() {
            return first_chapter_title;
        }

        public int getId() {
            return id;
        }

        public String getImageLink() {
            return image_link;
        }

        public String getLatestChapter() {
            return latest_chapter;
        }

        public String getLatestChapterId() {
            return latest_chapter_id;
        }

        public String getOver() {
            return over;
        }

        public String getReadOnce() {
            return read_once;
        }

        public String getReaderRemain() {
            return reader_remain;
        }

        public String getCornerMark() {
            return corner_mark;
        }

        public String getScore() {
            return score;
        }

        public String getShortComment() {
            return short_comment;
        }

        public String getSource() {
            return source;
        }

        public String getTitle() {
            return title;
        }

        public long getUpdateTime() {
            return update_time;
        }

        public long getTimer() {
            return timer;
        }

        public String getVipFreeInfo() {
            return vip_free_info;
        }

        public String getVipInfoLink() {
            return vip_info_link;
        }

        public String getWord() {
            return word;
        }

        public int getReadNow() {
            return read_now;
        }

        public int getShelfTimes() {
            return shelf_times;
        }

        public String getContentType() {
            return content_type;
        }

        public String getCurrency() {
            return currency;
        }

        public String getDiscountCurrency() {
            return discount_currency;
        }

        /**
         * Returns the stored list itself, possibly null, so changes made through it alter this
         * entity.
         */
        public List<BookSecondTag> getSecondTag() {
            return second_tag;
        }
    }

    /**
     * Pairs a title with a link and serves as the more field of Boards.
     */
    public class More {
        private String link;
        private String title;

        public String getTitle() {
            return title;
        }

        public String getLink() {
            return link;
        }
    }

    /**
     * Minimal book reference used in board lists, holding only the id, cover link and title.
     */
    public class BoardsBook {
        private int id;
        private String image_link;
        private String title;

        public int getId() {
            return id;
        }

        public String getImageLink() {
            return image_link;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * A titled list of BoardsBook plus an optional More link. Both author_books and book_recommend
     * use this shape, and list may be null when nothing filled it.
     */
    public class Boards {
        private String title;
        private ArrayList<BoardsBook> list;
        private More more;

        public String getTitle() {
            return title;
        }

        /**
         * Declared as ArrayList rather than List, so any value stored here must be an ArrayList.
         */
        public ArrayList<BoardsBook> getList() {
            return list;
        }

        public More getMore() {
            return more;
        }
    }

    /**
     * Review block combining post comments and book comments, with each list typed by its own
     * external entity class.
     */
    public class Review {
        private String total;
        private List<BBSEntity.CommentToPostsEntity> posts;
        private List<BookCommentEntity.CommentToBookEntity> comment;

        /**
         * The total is kept as text, so it must be parsed before any arithmetic.
         */
        public String getTotal() {
            return total;
        }

        public List<BBSEntity.CommentToPostsEntity> getPosts() {
            return posts;
        }

        public List<BookCommentEntity.CommentToBookEntity> getComment() {
            return comment;
        }
    }

    /**
     * Second-level tag of a book, made of a numeric id and a name, listed in Book.second_tag.
     */
    public class BookSecondTag {
        private int tag_id;
        private String tag_name;

        public int getTagId() {
            return tag_id;
        }

        public String getTagName() {
            return tag_name;
        }
    }
}
