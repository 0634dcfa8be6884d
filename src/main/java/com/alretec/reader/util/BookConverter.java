package com.alretec.reader.util;

import com.alretec.reader.app.MainApplication;
import com.alretec.reader.entities.BaseBook;
import com.alretec.reader.entities.RecentEntity;

import java.util.List;

/** Turns shelf books into recent-reading rows and rows into the JSON the history upload sends. */
public class BookConverter {

    /** The rows as a JSON array; null for no rows, so that nothing is uploaded. */
    public static String convert(List<RecentEntity> records) {
        if (records == null || records.isEmpty()) {
            return null;
        }
        return MainApplication.getGson().toJson(records);
    }

    /** The row's book, at the row's chapter, as the shelf and the reader take it; null for no row. */
    public static BaseBook toBaseBook(RecentEntity entity) {
        if (entity == null) {
            return null;
        }
        BaseBook book = new BaseBook();
        book.setId(entity.getB());
        book.setChapterID(entity.getC());
        book.setChapterName(entity.getChapter());
        book.setBookType(entity.getBookType());
        book.setTitle(entity.getTitle());
        book.setAuthor(entity.getAuthor());
        book.setUrl_id(entity.getUrl_id());
        book.setImage_link(entity.getImage_url());
        book.setOver(entity.getOver());
        return book;
    }

    /** The book's place in reading as a row stamped now; null for a book without a chapter. */
    public static RecentEntity toRecentEntity(BaseBook book) {
        if (book.getChapterID() == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        RecentEntity entity = new RecentEntity(book.getId(), book.getChapterID(), now / 1000, book.getBookType(),
                book.getTitle(), book.getUrl_id(), book.getImage_link(), book.getChapterName(), String.valueOf(now));
        entity.setAuthor(book.getAuthor());
        entity.setOver(book.getOver());
        return entity;
    }
}
