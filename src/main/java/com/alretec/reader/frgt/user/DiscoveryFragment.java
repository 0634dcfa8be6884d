/*
 * Shows DiscoveryMod's discovery entries. onLoadData shows the cache first and the server's answer
 * later, both through show, which swaps the adapter's items and marks the page loaded. hasData
 * records that something was shown, so a later server error keeps the existing list instead of
 * showing an error page. markSeen runs when the tab becomes visible, and after a fresh load while
 * it is visible. It copies the page's last update time into "discovery_seen_time", clears
 * "is_first_install" and posts BusEvent 80002. Tapping an entry opens its link as a web page.
 */
package com.alretec.reader.frgt.user;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alretec.reader.app.MainApplication;
import com.alretec.reader.entities.DiscoveryEntity;
import com.alretec.reader.event.BusEvent;
import com.alretec.reader.frgt.BaseFragment;
import com.alretec.reader.listener.ResponseListener;
import com.alretec.reader.models.DiscoveryMod;
import com.alretec.reader.util.ReaderUtils;
import com.alretec.reader.views.PageStateView;
import com.km.common.ui.imageview.KMImageView;
import com.winter.reader.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The discovery tab of the main screen: the entries of DiscoveryMod's page, shown from its cache
 * at once and from the server when it answers; a tap opens the entry's page. Seeing the tab takes
 * the tab bar's dot away (BusEvent 80002): the first-install dot and the one for a page changed
 * since it was last seen (ReaderUtils.hasRemind).
 */
public class DiscoveryFragment extends BaseFragment {

    private static DiscoveryFragment instance;

    /**
     * Created with the fragment and kept when the view is rebuilt; getContentView attaches it to
     * each new ListView.
     */
    private final DiscoveryAdapter adapter = new DiscoveryAdapter();
    /**
     * Once true it stays true for the fragment's life, so the error state appears only when
     * nothing has been shown yet.
     */
    private boolean hasData;

    public static synchronized DiscoveryFragment getInstance() {
        if (instance == null) {
            instance = new DiscoveryFragment();
        }
        return instance;
    }

    @Override
    protected View getContentView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.discovery_fragment, null);
        ListView listView = (ListView) view.findViewById(R.id.discovery_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // No header rows are added to this list, so the click position indexes the
                // adapter's items directly.
                String link = adapter.getItem(position).getLink();
                // Entries without a link do nothing when tapped.
                if (link != null && link.length() > 0) {
                    ReaderUtils.openWebPage(getActivity(), link);
                }
            }
        });
        return view;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.tab_discovery);
    }

    @Override
    protected void onLoadData() {
        // The cache is shown before the request so the page has content at once; the server's
        // answer replaces it later.
        DiscoveryEntity cache = DiscoveryMod.getInstance().getCacheData();
        if (cache != null) {
            show(cache);
        }
        DiscoveryMod.getInstance().getDiscoveryList(new ResponseListener() {
            @Override
            public void onSuccess(Object object) {
                // The answer can arrive after the fragment has left its activity; nothing is
                // touched then.
                if (getActivity() == null) {
                    return;
                }
                show((DiscoveryEntity) object);
                // Marks the page as seen only while the tab is on screen; otherwise onVisible does
                // it when the reader opens the tab.
                if (isVisible()) {
                    markSeen();
                }
            }

            @Override
            public void onError(int stateCode, String msg) {
                // If cache or earlier data is already on screen, the error is silent.
                if (getActivity() != null && !hasData) {
                    setLoadState(PageStateView.LoadState.ERROR);
                }
            }
        });
    }

    private void show(DiscoveryEntity entity) {
        hasData = true;
        // setItems turns a null list into an empty one, so a response without entries empties the
        // page but still counts as loaded.
        adapter.setItems(entity.getList());
        setLoadState(PageStateView.LoadState.SUCCEED);
    }

    @Override
    public void onVisible() {
        super.onVisible();
        markSeen();
    }

    /** The reader has seen the discovery page as it is now. */
    private void markSeen() {
        // The last successful update time stored by DiscoveryMod, or 0 if no update has succeeded.
        // Saving it as the seen time marks the page, as it is now, as seen.
        long modified = MainApplication.getSharePrefer().getLong(DiscoveryMod.DISCOVERY_UPDATE_SUCCESS_TIME, 0L);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // readers of these keys see the new values immediately.
        MainApplication.getSharePrefer().edit()
                .putBoolean("is_first_install", false)
                .putLong("discovery_seen_time", modified)
                .apply();
        // Posted on every call, even when the stored values did not change.
        EventBus.getDefault().post(new BusEvent(80002));
    }

    /**
     * Static, so it holds no reference to the fragment. items is never null: setItems replaces
     * null with an empty list.
     */
    private static class DiscoveryAdapter extends BaseAdapter {
        private List<DiscoveryEntity.DiscoveryItem> items = new ArrayList<DiscoveryEntity.DiscoveryItem>();

        void setItems(List<DiscoveryEntity.DiscoveryItem> items) {
            this.items = items == null ? new ArrayList<DiscoveryEntity.DiscoveryItem>() : items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public DiscoveryEntity.DiscoveryItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the row view when the list offers one; the three child views are looked up
            // again on each call.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.discovery_item, parent, false);
            }
            DiscoveryEntity.DiscoveryItem item = items.get(position);
            KMImageView icon = (KMImageView) convertView.findViewById(R.id.discovery_item_icon);
            if (item.getImage() != null && item.getImage().length() > 0) {
                icon.setImageURI(item.getImage());
            }
            ((TextView) convertView.findViewById(R.id.discovery_item_title)).setText(item.getTitle());
            ((TextView) convertView.findViewById(R.id.discovery_item_desc)).setText(item.getDesc());
            return convertView;
        }
    }
}
