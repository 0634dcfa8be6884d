/*
 * Converts a book-store book entity into the shared BookEntity2 view model. It copies fields one
 * by one through BookEntity2.Builder and delegates corner tags to the supplied
 * BookCoverTagMapping.
 */
package com.alretec.reader.bookstore.model.entity;

import com.km.common.statusbar.CommonUtils;
import com.km.common.ui.book.model.BookEntity2;
import com.km.common.ui.book.model.BookMapper;

/**
 * @desc: 书城栏目数据对应的Book
 */

public class BookItemMapping extends BookMapper<BookEntity2, com.alretec.reader.bookstore.model.entity.BookStoreBookEntity> {
    /**
     * Set once in the constructor and used to convert each mapped book's corner tags.
     */
    private BookCoverTagMapping bookCoverTagMapping;

    public BookItemMapping(BookCoverTagMapping bookCoverTagMapping) {
        this.bookCoverTagMapping = bookCoverTagMapping;
    }

    @Override
    public BookEntity2 mappingNetToView(BookStoreBookEntity entity) {
        // bookId becomes the decimal text of the int id, so 1024 gives "1024", and editorNote and
        // editorComment both take getCommmentEditor(). bookType passes book_type through
        // defaultIfEmpty with "0" and then Integer.valueOf, which throws NumberFormatException for
        // text that is not a decimal integer.
        BookEntity2 bookEntity2 = new BookEntity2.Builder()
                // 角标
                .cornerTags(bookCoverTagMapping.mappingListNetToView(entity.getCornerTag()))
                // book_id
                .bookId(String.valueOf(entity.getId()))
                // 作者
                .author(entity.getAuthor())
                .editorNote(entity.getCommmentEditor())
                // 书名
                .title(entity.getTitle())
                // 封面
                .coverUrl(entity.getCoverUrl())
                // 描述
                .comment(entity.getComment())
                // 编辑描述
                .editorComment(entity.getCommmentEditor())
                // 标签
                .tags(entity.getPtags())
                // 类型
                .bookType(Integer.valueOf(CommonUtils.defaultIfEmpty(entity.getBookType(), "0")))
                .showType(entity.getShowType())
                // 字数
                .words(entity.getWords())
                // 是否划线
                .lineThrough(entity.getLineThrough())
                // 排序
                .sort(entity.getSort())
                // 阅读码
                .readCode(entity.getReadCode())
                .build();
        return bookEntity2;
    }

}
