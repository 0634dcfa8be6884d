/*
 * Keeps its own copy of the banner's items and, once attach has linked the view, calls that view's
 * onDataChanged after each setData.
 */
package com.alretec.reader.views.banner;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of a VerticalBannerView: makes an item's view and shows an item in it.
 */
public abstract class BannerAdapter<T> {

    private final List<T> data = new ArrayList<>();
    private VerticalBannerView bannerView;

    public void setData(List<T> data) {
        this.data.clear();
        // A null list just leaves the adapter empty.
        if (data != null) {
            this.data.addAll(data);
        }
        if (bannerView != null) {
            bannerView.onDataChanged();
        }
    }

    public int getCount() {
        return data.size();
    }

    public T getItem(int position) {
        // Throws IndexOutOfBoundsException outside 0 to getCount() - 1.
        return data.get(position);
    }

    void attach(VerticalBannerView view) {
        bannerView = view;
    }

    public abstract View createItemView(VerticalBannerView parent);

    public abstract void bindItem(View itemView, T item);
}
