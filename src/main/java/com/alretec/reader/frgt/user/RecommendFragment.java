/*
 * Builds a feed list and puts a header into it; the header is inflated into the RecyclerView and
 * bound by ButterKnife. Both are filled from RecommendMod. load(type) is the single request path.
 * TYPE_FIRST rebuilds the header and rows through showFirst, TYPE_MORE appends a page and drives
 * the load-more footer, and TYPE_FRESH prepends new rows after a pull-down. onLoadData shows the
 * cached response before asking the server, and hasData decides whether a later failure becomes
 * the error page or just a toast. updateStory rewrites only the tag row's texts, while
 * refreshStories reruns the first load, which restores the server's tags and links.
 */
package com.alretec.reader.frgt.user;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alretec.reader.adapter.user.RecommendAdapter;
import com.alretec.reader.api.ApiParams;
import com.alretec.reader.entities.RecommendEntity;
import com.alretec.reader.entities.response.RecommendResponse;
import com.alretec.reader.frgt.BaseFragment;
import com.alretec.reader.listener.ResponseListener;
import com.alretec.reader.models.RecommendMod;
import com.alretec.reader.util.ReaderUtils;
import com.alretec.reader.util.ToastUtil;
import com.alretec.reader.views.Base2345ImageView;
import com.alretec.reader.views.Base2345SwipeRefreshLayout;
import com.alretec.reader.views.PageStateView;
import com.alretec.reader.views.banner.BannerAdapter;
import com.alretec.reader.views.banner.ConvenientBanner;
import com.alretec.reader.views.banner.VerticalBannerView;
import com.alretec.reader.views.recyclerview.LoadMoreRecycerView;
import com.winter.reader.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The discovery feed (RecommendMod). A header above the rows: banner pictures, text links, the
 * zones and the reader's preference tags, whose "more" button opens the tag page. The rows
 * (RecommendAdapter) come a page at a time: the first screen from RecommendMod's cache at once
 * and from the server, older pages when the list reaches its end, a fresh batch above the rows
 * when it is pulled down. The tag page hands the reader's new tags over (updateStory, shown at
 * once) and asks for the feed again (refreshStories).
 */
public class RecommendFragment extends BaseFragment {

    /**
     * The banner turns its pages every 4000 ms, that is, every 4 seconds.
     */
    private static final long BANNER_TURNING_MILLIS = 4000;
    /**
     * Passed through load to RecommendMod.getRecommendData and compared in each callback to choose
     * how the answer is applied.
     */
    private static final int TYPE_FIRST = 0;
    private static final int TYPE_MORE = 1;
    private static final int TYPE_FRESH = 2;

    private static RecommendFragment instance;

    /**
     * Package-visible so ButterKnife.bind can assign them from the header. They stay null until
     * getContentView has run.
     */
    ConvenientBanner mBanner;
    LinearLayout mZoneRoot;
    HorizontalScrollView mTagScroll;
    ImageButton mTagMore;
    VerticalBannerView mTextLinkBanner;
    /**
     * The zone arrays run in parallel: index i of the title, description, image and layout arrays
     * belong to the same zone view.
     */
    TextView[] mZoneTitle;
    TextView[] mZoneDesc;
    Base2345ImageView[] mZoneImage;
    LinearLayout[] mZoneLayout;
    /**
     * One view per tag slot; the array's length caps how many tags can show.
     */
    TextView[] mTagTextView;

    private Base2345SwipeRefreshLayout refreshLayout;
    private LoadMoreRecycerView listView;
    private RecommendAdapter adapter;
    private EntryAdapter entryAdapter;
    /**
     * Set by showFirst, from the cache or the server, and never reset.
     */
    private boolean hasData;

    public static synchronized RecommendFragment getInstance() {
        if (instance == null) {
            instance = new RecommendFragment();
        }
        return instance;
    }

    @Override
    protected View getContentView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.feed_fragment, null);
        refreshLayout = (Base2345SwipeRefreshLayout) view.findViewById(R.id.feed_refresh);
        listView = (LoadMoreRecycerView) view.findViewById(R.id.feed_list);
        // Inflated against listView to get its layout params but not attached (false);
        // addHeaderView below places it in the list.
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.feed_header, listView, false);
        // Binds the header's views to the fields above. It has to run before mTextLinkBanner and
        // mTagMore are used a few lines down.
        ButterKnife.bind(this, header);
        entryAdapter = new EntryAdapter();
        mTextLinkBanner.setAdapter(entryAdapter);
        mTagMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag page's address: controller "preference", action "index", followed by the
                // shared ampersand parameters.
                ReaderUtils.openWebPage(getActivity(), ApiParams.buildControllerUrl("preference", "index") + ApiParams.buildAmpersandParam());
            }
        });

        adapter = new RecommendAdapter(getActivity());
        listView.addHeaderView(header);
        listView.setHeaderEnable(true);
        listView.setAutoLoadMoreEnable(true);
        listView.setAdapter(adapter);
        // Read after setAdapter, so RecommendAdapter gets the adapter that listView actually uses
        // for its rows.
        adapter.setRecyclerAdapter(listView.getRealAdapter());
        adapter.setClickListener(new RecommendAdapter.BookClickListener() {
            @Override
            public void onBookClick(String url, String id, String title) {
                // A book id takes priority: it opens the book detail. Otherwise a non-empty url
                // opens a web page, and if both are empty nothing happens.
                if (!TextUtils.isEmpty(id)) {
                    ReaderUtils.openBookDetail(getActivity(), id);
                } else if (!TextUtils.isEmpty(url)) {
                    ReaderUtils.openWebPage(getActivity(), url);
                }
            }
        });
        listView.setOnLoadMoreListener(new LoadMoreRecycerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Called by the list when auto load-more reaches its end.
                load(TYPE_MORE);
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load(TYPE_FRESH);
            }
        });
        return view;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.feed_title);
    }

    @Override
    protected void onLoadData() {
        // A cached response with data is shown at once. load(TYPE_FIRST) still runs and replaces
        // it when the server answers.
        RecommendResponse cache = RecommendMod.getInstance().getCacheData();
        if (cache != null && cache.getData() != null) {
            showFirst(cache.getData());
        }
        load(TYPE_FIRST);
    }

    private void load(final int type) {
        RecommendMod.getInstance().getRecommendData(new ResponseListener() {
            @Override
            public void onSuccess(Object object) {
                // Answers can come after the fragment has left its activity; nothing is changed
                // then.
                if (getActivity() == null) {
                    return;
                }
                RecommendEntity entity = (RecommendEntity) object;
                // A TYPE_FIRST answer with a null entity keeps whatever is already on screen.
                if (type == TYPE_FIRST) {
                    if (entity != null) {
                        showFirst(entity);
                    }
                } else if (type == TYPE_MORE) {
                    // An empty or missing page ends paging with STATE_NO_MORE. A page with rows is
                    // appended and re-arms load-more with STATE_MORE. For example, 10 rows are
                    // appended with STATE_MORE, while 0 rows give STATE_NO_MORE.
                    if (entity == null || entity.getList() == null || entity.getList().isEmpty()) {
                        listView.setLoadMoreState(LoadMoreRecycerView.STATE_NO_MORE);
                    } else {
                        adapter.appendItems(entity.getList());
                        listView.setLoadMoreState(LoadMoreRecycerView.STATE_MORE);
                    }
                } else if (entity != null && entity.getList() != null && !entity.getList().isEmpty()) {
                    adapter.prependItems(entity.getList());
                }
            }

            @Override
            public void onError(int stateCode, String msg) {
                if (getActivity() == null) {
                    return;
                }
                // A failed page shows only the footer's error state. A failed first or fresh load
                // shows the error page if nothing has been shown yet, and otherwise a toast with
                // the server's message.
                if (type == TYPE_MORE) {
                    listView.setLoadMoreState(LoadMoreRecycerView.STATE_ERROR);
                } else if (!hasData) {
                    setLoadState(PageStateView.LoadState.ERROR);
                } else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onFinish() {
                // Stops the pull-down spinner for first and fresh loads; load-more shows its
                // progress in the footer instead.
                if (getActivity() != null && type != TYPE_MORE) {
                    refreshLayout.setRefreshing(false);
                }
            }
        }, type);
    }

    /** The first screen: the header and the first page of rows. */
    private void showFirst(RecommendEntity entity) {
        // From here on, failed first or fresh loads show a toast and leave this content in place.
        hasData = true;
        setBanner(entity.getBanner());
        setZones(entity.getZone());
        setTags(entity.getPtag());
        entryAdapter.setData(entity.getEntry());
        // The text-link banner is hidden when there are no entries, but start is called either
        // way.
        mTextLinkBanner.setVisibility(entity.getEntry() == null || entity.getEntry().isEmpty() ? View.GONE : View.VISIBLE);
        mTextLinkBanner.start();
        // A missing list becomes an empty one, so rows from an earlier first load are cleared
        // rather than kept.
        adapter.setItems(entity.getList() == null ? new ArrayList<RecommendEntity.BookItem>() : entity.getList());
        // Re-arms load-more after every first load, including after an earlier STATE_NO_MORE.
        listView.setLoadMoreState(LoadMoreRecycerView.STATE_MORE);
        setLoadState(PageStateView.LoadState.SUCCEED);
    }

    private void setBanner(final List<RecommendEntity.Banner> banners) {
        // Image links are kept in banner order, so page position i matches banners.get(i) in the
        // click listener.
        List<String> images = new ArrayList<>();
        if (banners != null) {
            for (RecommendEntity.Banner banner : banners) {
                images.add(banner.getImage_link());
            }
        }
        // Hidden when there are no pictures; setPages and startTurning still run with the empty
        // list.
        mBanner.setVisibility(images.isEmpty() ? View.GONE : View.VISIBLE);
        mBanner.setPages(images);
        mBanner.setOnItemClickListener(new ConvenientBanner.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // banners cannot be null here: pages exist only when banners supplied them.
                openPage(banners.get(position).getLink());
            }
        });
        mBanner.startTurning(BANNER_TURNING_MILLIS);
    }

    /** One zone per zone view; the views left over are hidden. */
    private void setZones(List<RecommendEntity.Zone> zones) {
        // Shows at most as many zones as there are zone views and ignores the rest. With 5 zones
        // and 4 views, the first 4 show; with 2 zones, views 2 and 3 are hidden.
        int count = zones == null ? 0 : Math.min(zones.size(), mZoneLayout.length);
        // The whole zone area is hidden when there are no zones.
        mZoneRoot.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
        for (int i = 0; i < mZoneLayout.length; i++) {
            if (i >= count) {
                mZoneLayout[i].setVisibility(View.GONE);
                continue;
            }
            // final so the click listener keeps this iteration's zone.
            final RecommendEntity.Zone zone = zones.get(i);
            mZoneLayout[i].setVisibility(View.VISIBLE);
            mZoneTitle[i].setText(zone.getTitle());
            mZoneDesc[i].setText(zone.getDesc());
            mZoneImage[i].setImageURI(zone.getImage_link());
            // Each rebind replaces the earlier listener, so a view always opens the zone it
            // currently shows.
            mZoneLayout[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPage(zone.getLink());
                }
            });
        }
    }

    /** One tag per tag view; the views left over are hidden. */
    private void setTags(List<RecommendEntity.Ptag> tags) {
        // Same cap as in setZones; there is no root view to hide, only the individual tag views.
        int count = tags == null ? 0 : Math.min(tags.size(), mTagTextView.length);
        for (int i = 0; i < mTagTextView.length; i++) {
            if (i >= count) {
                mTagTextView[i].setVisibility(View.GONE);
                continue;
            }
            final RecommendEntity.Ptag tag = tags.get(i);
            mTagTextView[i].setVisibility(View.VISIBLE);
            mTagTextView[i].setText(tag.getTitle());
            mTagTextView[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPage(tag.getLink());
                }
            });
        }
        // Scrolls the tag row back to its start after the tags change.
        mTagScroll.scrollTo(0, 0);
    }

    private void openPage(String url) {
        if (!TextUtils.isEmpty(url)) {
            ReaderUtils.openWebPage(getActivity(), url);
        }
    }

    /**
     * extras: "taglist", the tags the reader picked on the tag page, separated by commas. They
     * show in the tag row at once; the feed for them comes with refreshStories.
     */
    public void updateStory(Bundle extras) {
        // Missing extras or a missing key stop here. mTagTextView is null until the header has
        // been bound.
        String taglist = extras == null ? null : extras.getString("taglist");
        if (taglist == null || mTagTextView == null) {
            return;
        }
        int i = 0;
        // Splits on both the ASCII comma and the full-width comma and skips blank pieces. Trimmed
        // names fill the slots in order until the views run out. For example, "A, ,B，C" puts A, B
        // and C in slots 0–2 and hides the rest.
        for (String name : taglist.split("[,，]")) {
            if (!TextUtils.isEmpty(name.trim()) && i < mTagTextView.length) {
                mTagTextView[i].setVisibility(View.VISIBLE);
                mTagTextView[i].setText(name.trim());
                // These names come without links, so the old tag links are removed. The next first
                // load sets texts and links from the server again.
                mTagTextView[i].setOnClickListener(null);
                i++;
            }
        }
        // Hides every slot from the first unused one to the end.
        for (; i < mTagTextView.length; i++) {
            mTagTextView[i].setVisibility(View.GONE);
        }
    }

    /** Loads the feed again when it is on a screen; otherwise it loads when it is shown. */
    public void refreshStories() {
        // adapter is null until getContentView has run, so the list and header exist before load
        // touches them.
        if (isAdded() && adapter != null) {
            load(TYPE_FIRST);
        }
    }

    /** The header's text links, one at a time. */
    private class EntryAdapter extends BannerAdapter<RecommendEntity.Entry> {

        @Override
        public View createItemView(VerticalBannerView parent) {
            // Inflated with the banner as parent but not attached; only the view is returned.
            return LayoutInflater.from(getActivity()).inflate(R.layout.feed_entry_item, parent, false);
        }

        @Override
        public void bindItem(View itemView, final RecommendEntity.Entry item) {
            ((TextView) itemView.findViewById(R.id.feed_entry_title)).setText(item.getTitle());
            // The listener is set on every bind, so the view opens the link of the entry it
            // currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPage(item.getLink());
                }
            });
        }
    }
}
