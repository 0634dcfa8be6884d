/*
 * Turns one RecommendEntity section into a BookChannelData. The type is always copied; from the
 * header come its title, subtitle, jump URL and corner timer, the body's books go through
 * BookItemMapping, and the footer gives its title, jump URL and read code.
 */
package com.alretec.reader.bookstore.model.entity;

import com.km.common.ui.book.model.BookChannelData;
import com.km.common.ui.book.model.BookMapper;

public class BookRecommendMapping extends BookMapper<BookChannelData, RecommendEntity> {
    private BookItemMapping bookItemMapping;

    public BookRecommendMapping(BookItemMapping bookItemMapping) {
        this.bookItemMapping = bookItemMapping;
    }

    @Override
    public BookChannelData mappingNetToView(RecommendEntity recommendEntity) {

        BookChannelData bookChannelData = new BookChannelData();
        bookChannelData.setType(recommendEntity.getType());

        // Each part is optional. When header, corner, body or footer is null, its setters are
        // skipped and those values keep whatever a new BookChannelData starts with.
        if (recommendEntity.getHeader() != null) {
            bookChannelData.setHeadTitle(recommendEntity.getHeader().getTitle());
            bookChannelData.setHeadSecondTitle(recommendEntity.getHeader().getSubTitle());
            bookChannelData.setHeadUrl(recommendEntity.getHeader().getJumpUrl());
            if (recommendEntity.getHeader().getCorner() != null) {
                bookChannelData.setHeadTime(recommendEntity.getHeader().getCorner().getTimer());
            }
        }

        // Only the body's books are carried over; banners, navigations, panels, posts and text are
        // not read here.
        if (recommendEntity.getBody() != null) {
            bookChannelData.setViewBookEntities(bookItemMapping.mappingListNetToView(recommendEntity.getBody().getBooks()));
        }

        if (recommendEntity.getFooter() != null) {
            bookChannelData.setFootTitle(recommendEntity.getFooter().getTitle());
            bookChannelData.setFootUrl(recommendEntity.getFooter().getJumpUrl());
            bookChannelData.setReadCode(recommendEntity.getFooter().getReadCode());
        }
        return bookChannelData;
    }
}
