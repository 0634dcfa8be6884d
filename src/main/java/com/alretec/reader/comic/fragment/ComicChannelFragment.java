/*
 * Shows the comic channel's modules in a vertical list. The copy ComicChannelMod saved from the
 * last answer is drawn first, and a backend request always follows and redraws on success. Taps on
 * a comic open its detail page, and taps on "more" open the module's link.
 */
package com.alretec.reader.comic.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alretec.reader.comic.adapter.ComicChannelAdapter;
import com.alretec.reader.comic.entity.ComicChannelEntity;
import com.alretec.reader.comic.entity.response.ComicChannelResponse;
import com.alretec.reader.comic.presenter.ComicChannelMod;
import com.alretec.reader.listener.ResponseListener;
import com.alretec.reader.util.ReaderUtils;
import com.alretec.reader.util.ToastUtil;
import com.winter.reader.R;

/**
 * The comic channel: its modules (ComicChannelAdapter), first from the copy ComicChannelMod
 * keeps of the last answer, then from the backend. A comic opens its detail page.
 */
public class ComicChannelFragment extends Fragment implements ComicChannelAdapter.ItemListener {

    private ComicChannelAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated layout's root is the RecyclerView itself, and it is returned as the
        // fragment's view.
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.comic_channel_fragment, container, false);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ComicChannelAdapter(getContext());
        adapter.setInnerAdapter(adapter);
        adapter.setListener(this);
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Drawing the saved copy first keeps the list from being empty while the request runs.
        ComicChannelResponse saved = ComicChannelMod.getInstance().getSavedChannel();
        if (saved != null && saved.getData() != null) {
            adapter.updateModules(saved.getData().getModules());
        }
        request();
    }

    private void request() {
        ComicChannelMod.getInstance().requestChannel(new ResponseListener() {
            @Override
            public void onSuccess(Object response) {
                ComicChannelEntity entity = ((ComicChannelResponse) response).getData();
                // The answer can arrive after the view is destroyed, so it is dropped in that
                // case.
                if (getView() != null && entity != null) {
                    adapter.updateModules(entity.getModules());
                }
            }

            @Override
            public void onError(int code, String message) {
                // Errors are shown only while the view exists.
                if (getView() != null) {
                    ToastUtil.show(message);
                }
            }
        });
    }

    @Override
    public void onItemClick(ComicChannelEntity.ModuleItem item) {
        if (item != null) {
            // Opens the detail page with the comic's id and the fixed source argument "4".
            ReaderUtils.openBookDetail(getActivity(), item.getId(), "4");
        }
    }

    @Override
    public void onMoreClick(ComicChannelEntity.ModuleMore more) {
        if (more != null && more.getLink() != null) {
            ReaderUtils.openWebPage(getActivity(), more.getLink());
        }
    }

    @Override
    public void onLoadMore() {
        // Loading more sends the same channel request again.
        request();
    }
}
