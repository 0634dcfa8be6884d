/*
 * Loads the category menu once through ServerApi.getCategoryMenu and fills the channel list on the
 * left. For the selected channel it builds a fresh ClassifyItemsAdapter for the category list
 * beside it. channels holds the last loaded menu and feeds both lists, and selectChannel keeps the
 * highlighted row and the category list in step. A channel asked for through showChannel before
 * the menu arrives waits in wantedChannelType; handleMenu applies it and then clears it.
 * onDestroyView drops the views and the menu, so a later showChannel waits for the next load
 * again.
 */
package com.alretec.reader.frgt.user;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alretec.reader.api.ServerApi;
import com.alretec.reader.classify.adapter.ClassifyCategoryAdapter;
import com.alretec.reader.classify.adapter.ClassifyItemsAdapter;
import com.alretec.reader.entities.response.ClassifyResponse;
import com.alretec.reader.frgt.BaseFragment;
import com.alretec.reader.views.PageStateView;
import com.km.easyhttp.callback.HttpCallback;
import com.winter.reader.R;

import java.util.List;

/**
 * The classify tab (书库) of the main screen: the category menu (getCategoryMenu). The channels
 * stand on the left; the chosen channel's categories beside them, each opening its books with
 * their filters (ClassifyListActivity). showChannel picks the channel of a type, as a page's link
 * asks (ReaderUtils.openCategoryChannel).
 */
public class ClassifyFragment extends BaseFragment {

    /**
     * Created lazily by getInstance under the class lock, so every caller gets the same fragment
     * and the same pending wantedChannelType.
     */
    private static ClassifyFragment instance;

    private ListView channelList;
    private RecyclerView categoryList;
    private ClassifyCategoryAdapter channelAdapter;
    /**
     * Set only from a successful response with at least one channel. It is null before the first
     * load and after onDestroyView; indexOf, showChannel and selectChannel all read null as "no
     * menu yet".
     */
    private List<ClassifyResponse.DataBean> channels;
    /** The type of the channel to show, until the menu is there to show it. */
    private String wantedChannelType;

    public static synchronized ClassifyFragment getInstance() {
        if (instance == null) {
            instance = new ClassifyFragment();
        }
        return instance;
    }

    @Override
    protected View getContentView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.classify_fragment, null);
        channelList = (ListView) view.findViewById(R.id.classify_channels);
        categoryList = (RecyclerView) view.findViewById(R.id.classify_categories);
        categoryList.setLayoutManager(new LinearLayoutManager(getActivity()));
        channelAdapter = new ClassifyCategoryAdapter(getActivity());
        channelList.setAdapter(channelAdapter);
        channelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows of the channel list match channels by position, because
                // channelAdapter.setData(channels) filled them in that order.
                selectChannel(position);
            }
        });
        return view;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.tab_classify);
    }

    @Override
    protected void onLoadData() {
        ServerApi.getCategoryMenu(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                handleMenu((ClassifyResponse) o);
            }

            public void handleMenu(ClassifyResponse response) {
                // channelAdapter is nulled in onDestroyView, so a response that arrives after the
                // view is gone is dropped without touching released views.
                if (channelAdapter == null) {
                    return;
                }
                // A non-zero status, missing data or an empty list all count as failure, so an
                // empty menu shows the error state rather than a blank page.
                if (response == null || response.getStatus() != 0 || response.getData() == null
                        || response.getData().isEmpty()) {
                    setLoadState(PageStateView.LoadState.ERROR);
                    return;
                }
                channels = response.getData();
                channelAdapter.setData(channels);
                setLoadState(PageStateView.LoadState.SUCCEED);
                // Falls back to the first channel when nothing was wanted or the wanted type is
                // absent: indexOf gives -1 and max(0, -1) = 0. If "girl" is wanted and sits at
                // index 1, index 1 is selected.
                selectChannel(Math.max(0, indexOf(wantedChannelType)));
                // Cleared so a later reload does not jump back to an old request.
                wantedChannelType = null;
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                // Same guard as in handleMenu: no error state is set once the view is gone.
                if (channelAdapter != null) {
                    setLoadState(PageStateView.LoadState.ERROR);
                }
            }
        });
    }

    /** Shows the channel of this type (boy, girl, publish...); an unknown type changes nothing. */
    public void showChannel(String channelType) {
        if (TextUtils.isEmpty(channelType)) {
            return;
        }
        // Before the menu has loaded, or after the view is destroyed, the type is remembered for
        // handleMenu. Each call overwrites it, so only the last request counts.
        if (channels == null || channelAdapter == null) {
            wantedChannelType = channelType;
        } else if (indexOf(channelType) >= 0) {
            selectChannel(indexOf(channelType));
        }
    }

    /**
     * Linear search using equals on each channel's type; the first match wins if two channels
     * share a type. Returns -1 when there is no menu, the type is null or nothing matches.
     */
    private int indexOf(String channelType) {
        if (channels != null && channelType != null) {
            for (int i = 0; i < channels.size(); i++) {
                if (channelType.equals(channels.get(i).getType())) {
                    return i;
                }
            }
        }
        return -1;
    }

    private void selectChannel(int position) {
        // Callers pass only positions from 0 up: list clicks, max(0, …) in handleMenu, or a found
        // index in showChannel.
        if (channels == null || position >= channels.size()) {
            return;
        }
        // Marks the row as selected, and the redraw moves the highlight to it.
        channelAdapter.setSelectedPosition(position);
        channelAdapter.notifyDataSetChanged();
        ClassifyResponse.DataBean channel = channels.get(position);
        // A new adapter, built from the channel's items and its type, replaces the previous
        // category list on every selection.
        categoryList.setAdapter(new ClassifyItemsAdapter(getActivity(), channel.getItems(), channel.getType()));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With these cleared, handleMenu and onFailure ignore late responses, and showChannel
        // stores the type until the menu loads again.
        channelAdapter = null;
        channelList = null;
        categoryList = null;
        channels = null;
    }
}
