/*
 * Extends the shared BookChannelData with a list of discussion posts. Instances are made only
 * through Builder, whose stored values the private constructor passes to the inherited setters and
 * to the posts setter. Each Builder setter stores one value and returns the same builder, so calls
 * can be chained.
 */
package com.alretec.reader.bookstore.model.entity;

import com.km.common.ui.book.model.BookChannelData;
import com.km.common.ui.book.model.BookEntity2;

import java.util.List;

/**
 * @desc: 书城 推荐model
 */

public class RecommendViewBox extends BookChannelData {

    /**
     * Package-private, so other classes in this package can also read or assign it directly,
     * without the setter.
     */
    List<RecommendEntity.BodyPosts> viewPostsEntities;

    public List<RecommendEntity.BodyPosts> getViewPostsEntities() {
        return viewPostsEntities;
    }

    public void setViewPostsEntities(List<RecommendEntity.BodyPosts> viewPostsEntities) {
        this.viewPostsEntities = viewPostsEntities;
    }

    /**
     * Values the builder never received arrive as their defaults, meaning null for lists and
     * strings and 0 for headTime and type. For example, new
     * Builder().type(2).headTitle("Hot").build() passes type 2, head title "Hot" and head time 0,
     * while the other setters receive null.
     */
    private RecommendViewBox(Builder builder) {
        setViewBookEntities(builder.viewBookEntities);
        setViewPostsEntities(builder.viewPostsEntities);
        setFootTitle(builder.footTitle);
        setFootUrl(builder.footUrl);
        setHeadTitle(builder.headTitle);
        setHeadSecondTitle(builder.headSecondTitle);
        setHeadUrl(builder.headUrl);
        setHeadTime(builder.headTime);
        setType(builder.type);
    }

    /**
     * Each call to build makes another RecommendViewBox from the builder's current values. The
     * builder hands each list on as the same reference it received.
     */
    public static final class Builder {
        private List<RecommendEntity.BodyPosts> viewPostsEntities;

        private String panelType;
        private List<BookEntity2> viewBookEntities;
        private String panelTitle;
        private String footTitle;
        private String footUrl;

        private String headTitle;
        private String headSecondTitle;
        private String headUrl;
        private long headTime;

        private int type;

        public Builder() {
        }

        public Builder viewBookEntities(List<BookEntity2> val) {
            viewBookEntities = val;
            return this;
        }

        public Builder panelTitle(String val) {
            panelTitle = val;
            return this;
        }

        public Builder viewPostsEntities(List<RecommendEntity.BodyPosts> val) {
            viewPostsEntities = val;
            return this;
        }

        public Builder panelType(String val) {
            panelType = val;
            return this;
        }

        public Builder footTitle(String val) {
            footTitle = val;
            return this;
        }

        public Builder footUrl(String val) {
            footUrl = val;
            return this;
        }

        public Builder headTitle(String val) {
            headTitle = val;
            return this;
        }

        public Builder headSecondTitle(String val) {
            headSecondTitle = val;
            return this;
        }

        public Builder headUrl(String val) {
            headUrl = val;
            return this;
        }

        /**
         * The head time is a long and stays 0 when this method is never called.
         */
        public Builder headTime(long val) {
            headTime = val;
            return this;
        }

        public Builder type(int val) {
            type = val;
            return this;
        }

        public RecommendViewBox build() {
            return new RecommendViewBox(this);
        }
    }
}
