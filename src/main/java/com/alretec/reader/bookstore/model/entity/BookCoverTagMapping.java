package com.alretec.reader.bookstore.model.entity;

import com.km.common.ui.book.model.BookMapper;
import com.km.common.ui.book.model.BookTag;

/**
 * A bookstore book's corner mark as the cover tag the book views draw.
 */
public class BookCoverTagMapping extends BookMapper<BookTag, BookStoreBookEntity.CornerTag> {

    @Override
    public BookTag mappingNetToView(BookStoreBookEntity.CornerTag cornerTag) {
        return new BookTag(cornerTag.getText(), cornerTag.getType());
    }
}
