/*
 * Fills the top section of a bookstore channel from a RecommendEntity's body: banner pictures and
 * navigation entries. bindData can run again on the same view, so it replaces the banner pages and
 * click listener and rebuilds the navigation rows each time. Every tap goes through openPage,
 * which ignores an empty URL.
 */
package com.alretec.reader.bookstore.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alretec.reader.bookstore.model.entity.RecommendEntity;
import com.alretec.reader.util.ReaderUtils;
import com.alretec.reader.views.Base2345ImageView;
import com.alretec.reader.views.banner.ConvenientBanner;
import com.winter.reader.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The top section of a bookstore channel: the turning banner pictures and, below them, the
 * navigation entries (icon and title). A tap opens the picture's or the entry's page.
 */
public class BookStoreRecommendBannerView extends LinearLayout {

    /**
     * The interval handed to banner.startTurning on every bind.
     */
    private static final long TURNING_MILLIS = 4000;

    private final ConvenientBanner banner;
    private final LinearLayout navigationsView;

    public BookStoreRecommendBannerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // RecyclerView.LayoutParams because the view is the item view of a RecyclerView row
        // (BannerViewHolder).
        setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.bookstore_banner_view, this);
        banner = (ConvenientBanner) findViewById(R.id.bookstore_banner);
        navigationsView = (LinearLayout) findViewById(R.id.bookstore_navigations);
    }

    public void bindData(RecommendEntity entity) {
        RecommendEntity.Body body = entity.getBody();
        // A missing body or banner list becomes an empty list, so the loop and the click lookup
        // below need no null checks; final so the click listener can capture it.
        final List<RecommendEntity.BodyBanner> banners = body == null || body.getBanners() == null
                ? new ArrayList<RecommendEntity.BodyBanner>() : body.getBanners();
        List<String> images = new ArrayList<>();
        // images is filled in the same order as banners, so the position a banner tap reports
        // indexes the matching entry in banners.
        for (RecommendEntity.BodyBanner item : banners) {
            images.add(item.getImageUrl());
        }
        // With no pictures the banner is hidden, but its pages are still set to the empty list and
        // turning is still started.
        banner.setVisibility(images.isEmpty() ? GONE : VISIBLE);
        banner.setPages(images);
        banner.setOnItemClickListener(new ConvenientBanner.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                openPage(banners.get(position).getJumpUrl());
            }
        });
        banner.startTurning(TURNING_MILLIS);

        // Rows from the previous bind are removed before the new ones are added.
        navigationsView.removeAllViews();
        List<RecommendEntity.BodyNavigation> navigations = body == null ? null : body.getNavigations();
        // Visibility is set before the null check: null and empty both hide the row, and an empty
        // list then adds nothing.
        navigationsView.setVisibility(navigations == null || navigations.isEmpty() ? GONE : VISIBLE);
        if (navigations == null) {
            return;
        }
        for (final RecommendEntity.BodyNavigation navigation : navigations) {
            // Inflated against the container for its layout params, but attached only by addView
            // below.
            View item = LayoutInflater.from(getContext()).inflate(R.layout.bookstore_navigation_item, navigationsView, false);
            ((Base2345ImageView) item.findViewById(R.id.bookstore_navigation_icon)).setImageURI(navigation.getImageUrl());
            ((TextView) item.findViewById(R.id.bookstore_navigation_title)).setText(navigation.getTitle());
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPage(navigation.getJumpUrl());
                }
            });
            navigationsView.addView(item);
        }
    }

    /**
     * Opens url as a web page; a null or empty URL does nothing.
     */
    private void openPage(String url) {
        if (!TextUtils.isEmpty(url)) {
            ReaderUtils.openWebPage(getContext(), url);
        }
    }

    public static class BannerViewHolder extends RecyclerView.ViewHolder {

        public BannerViewHolder(BookStoreRecommendBannerView view) {
            super(view);
        }

        /**
         * A null entity leaves the previous banner and entries in place.
         */
        public void bind(RecommendEntity entity) {
            if (entity != null) {
                ((BookStoreRecommendBannerView) itemView).bindData(entity);
            }
        }
    }
}
