/*
 * Holds one page of a book's reviews: Data carries the comment list, the page count and total, the
 * follow flag and the Book header, which the comment screen reads only for page 1.
 */
package com.alretec.reader.bookcomment.model.response;

import com.alretec.reader.bookcomment.model.entity.BookCommentEntity;
import com.alretec.reader.entities.response.BaseResponse;

import java.util.List;

/** A page of a book's comments (api/book/*Review) with the book's header; status 1 is success. */
public class BookReviewResponse extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private Book book;
        /**
         * isFollow maps 1 to true and anything else to false.
         */
        private int is_follow;
        private int total;
        /**
         * Number of pages. list may be null, which the caller treats as an empty page.
         */
        private int pageCount;
        private List<BookCommentEntity.CommentToBookEntity> list;

        public Book getBook() {
            return book;
        }

        public boolean isFollow() {
            return is_follow == 1;
        }

        public int getTotal() {
            return total;
        }

        public int getPageCount() {
            return pageCount;
        }

        public List<BookCommentEntity.CommentToBookEntity> getList() {
            return list;
        }
    }

    /** The book: name, author, cover, VIP mark ("1") and score out of 10. */
    public static class Book {
        private String title;
        private String author;
        private String image_link;
        private String vip;
        /**
         * Kept as text; the comment screen parses it and shows half of it as stars, with an
         * unparsable value counting as 0.
         */
        private String score;

        public String getTitle() {
            return title;
        }

        public String getAuthor() {
            return author;
        }

        public String getImage_link() {
            return image_link;
        }

        public String getVip() {
            return vip;
        }

        public String getScore() {
            return score;
        }
    }
}
