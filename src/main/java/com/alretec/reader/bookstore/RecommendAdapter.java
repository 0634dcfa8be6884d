/*
 * Renders a recommendation feed in which each RecommendEntity picks its row layout through its
 * type: 0 banner, 1 exclusive block, 2 channel, 3 module, 4 multi-channel, followed by one footer
 * row with a button. setRecommendList replaces the entries. getItemViewType, onCreateViewHolder
 * and onBindViewHolder then map each position to a holder and feed it the entity plus the
 * listeners set beforehand. Channel views are collected in channelViews so startChannels and
 * stopChannels can drive their countdowns. The newest multi-channel view is kept in channelView
 * for setChannelData and updateChannelIndex.
 */
package com.alretec.reader.bookstore;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alretec.reader.bookstore.model.entity.BookCoverTagMapping;
import com.alretec.reader.bookstore.model.entity.BookItemMapping;
import com.alretec.reader.bookstore.model.entity.BookRecommendMapping;
import com.alretec.reader.bookstore.model.entity.RecommendEntity;
import com.alretec.reader.bookstore.ui.BookStoreModuleView;
import com.alretec.reader.bookstore.ui.BookStoreRecommendBannerView;
import com.km.common.statusbar.CommonUtils;
import com.km.common.ui.book.BookChannelView;
import com.km.common.ui.book.BookExclusiveView;
import com.km.common.ui.book.BookMultiChannelView;
import com.km.common.ui.book.model.BookEntity2;
import com.km.common.ui.book.model.BookExclusive;
import com.km.common.ui.book.model.BookMapper;
import com.km.common.ui.book.model.BookPanel;
import com.km.common.ui.book.OnBookItemClickListener;
import com.km.common.ui.book.OnFooterClickListener;
import com.km.common.ui.book.OnFooterLoadMoreListener;
import com.km.common.ui.book.OnHeadClickListener;
import com.km.common.ui.button.KMMainButton;
import com.winter.reader.R;

import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

public class RecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private static final String TAG = "BookStoreRecommendAdapter";
    protected List<RecommendEntity> items;
    private Context context;
    /**
     * Set from the constructor. Channel rows show their time only when it is 3.
     */
    private int pageType = -1;
    private BookItemMapping bookItemMapping;
    private BookRecommendMapping recommendMapping;
    private LayoutInflater inflater;
    private View.OnClickListener moreClickListener;
    private BookMapper<BookExclusive, RecommendEntity> headerMapping;
    private BookMapper<BookPanel, RecommendEntity.BodyPanel> panelMapping;
    /**
     * Collects each BookChannelView created for a type 2 row; startChannels and stopChannels walk
     * this list.
     */
    private List<BookChannelView> channelViews;
    private OnHeadClickListener moduleListener;
    private OnFooterClickListener footerListener;
    private OnFooterLoadMoreListener panelListener;
    private OnBookItemClickListener bookItemListener;
    /**
     * Newest BookMultiChannelView created for a type 4 row; each new one replaces the previous. It
     * stays null until the first type 4 row is created.
     */
    private BookMultiChannelView channelView;


    public RecommendAdapter(Context mContext, int recommendType)
    {
        this.pageType = recommendType;
        this.context = mContext;
        bookItemMapping = new BookItemMapping(new BookCoverTagMapping());
        recommendMapping = new BookRecommendMapping(bookItemMapping);
        // Builds the BookExclusive model used by type 1 rows. Header, body books and footer are
        // each copied only when present, so an entity without them yields a BookExclusive with
        // those fields left unset.
        headerMapping = new BookMapper<BookExclusive, RecommendEntity>()
        {
            @Override
            public BookExclusive mappingNetToView(RecommendEntity entity)
            {
                BookExclusive exclusive = new BookExclusive();
                if (entity.getHeader() != null)
                {
                    exclusive.setImageUrl(entity.getHeader().getImageUrl());
                    exclusive.setTitle(entity.getHeader().getTitle());
                    exclusive.setSubTitle(entity.getHeader().getSubTitle());
                    exclusive.setJumpUrl(entity.getHeader().getJumpUrl());
                }
                if (entity.getBody() != null && entity.getBody().getBooks() != null)
                {
                    exclusive.setBooks((new BookItemMapping
                            (new BookCoverTagMapping()).mappingListNetToView
                            (entity.getBody().getBooks())));
                }
                if (entity.getFooter() != null)
                {
                    exclusive.setFooterTitle(entity.getFooter().getTitle());
                    exclusive.setFooterJumpUrl(entity.getFooter().getJumpUrl());
                    exclusive.setFooterReadCode(entity.getFooter().getReadCode());
                }
                return exclusive;
            }
        };
        // Builds one BookPanel per body panel for type 4 rows. Title, type and read code pass
        // straight through, and the panel's books are mapped with the shared bookItemMapping.
        panelMapping = new BookMapper<BookPanel, RecommendEntity.BodyPanel>()
        {
            @Override
            public BookPanel mappingNetToView(RecommendEntity.BodyPanel panel)
            {
                return new BookPanel(panel.getTitle(), panel.getType(), panel.getReadCode(), bookItemMapping.mappingListNetToView(panel.getBooks()));
            }
        };
        inflater = LayoutInflater.from(context);
        channelViews = new Vector<>();
    }

    /**
     * Creates the list on first use, then clears it and copies in the new entries. A null or empty
     * argument leaves no entries, so getItemCount is 0 and not even the footer shows.
     */
    public void setRecommendList(List<RecommendEntity> recommendList)
    {
        if (items == null)
        {
            items = new LinkedList<>();
        }
        if (CommonUtils.isNotEmpty(items))
        {
            items.clear();
        }
        if (recommendList != null && !recommendList.isEmpty())
        {
            items.addAll(recommendList);
        }
        notifyDataSetChanged();
    }

    public boolean hasData()
    {
        return items != null && items.size() > 0;
    }

    public void setModuleListener(OnHeadClickListener moduleListener)
    {
        this.moduleListener = moduleListener;
    }

    public void setBookItemListener(OnBookItemClickListener listener)
    {
        this.bookItemListener = listener;
    }

    public void setFooterListener(OnFooterClickListener footerListener)
    {
        this.footerListener = footerListener;
    }

    public void setPanelListener(OnFooterLoadMoreListener panelListener)
    {
        this.panelListener = panelListener;
    }

    public void setOnMoreClickListener(View.OnClickListener onMoreClickListener)
    {
        moreClickListener = onMoreClickListener;
    }

    /**
     * Positions below the list size return the entity's own type, and the position one past the
     * end is the footer. Example with three entries: positions 0 to 2 return their entities' types
     * and position 3 returns FOOTER_VIEW_TYPE. A null entry, or no list at all, gives -1, which
     * onCreateViewHolder turns into a hidden empty row.
     */
    @Override
    public int getItemViewType(int position)
    {

        if (items != null)
        {
            if (items.size() > position && items.get(position) != null)
            {
                return items.get(position).getType();
            } else if (position == items.size())
            {
                return FOOTER_VIEW_TYPE;
            }
        }
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        RecyclerView.ViewHolder holder;
        // Each case builds the holder class that onBindViewHolder tests for. An unknown type falls
        // to default, which wraps a GONE view so the row takes no space.
        switch (viewType)
        {
            case 0:
                holder = new BookStoreRecommendBannerView.BannerViewHolder
                        (new
                                BookStoreRecommendBannerView(context));
                break;
            case 1:
                holder = new BookExclusiveView.BookExclusiveHolder<>(new BookExclusiveView(context), headerMapping);
                break;
            case 2:
            {
                BookChannelView channelView = new BookChannelView(context);
                // The time display is on only when the adapter was built for page type 3.
                channelView.setTimeShow(pageType == 3);
                holder = new BookChannelView
                        .ChannelViewHolder<>(channelView, recommendMapping);
                // Kept so startChannels and stopChannels can reach this view later.
                channelViews.add(channelView);
                break;
            }
            case 3:
                holder = new BookStoreModuleView
                        .ModuleViewHolder(new BookStoreModuleView(context));
                break;
            case 4:
                // Assigns the field, not a local, so setChannelData and updateChannelIndex act on
                // the newest multi-channel view.
                channelView = new BookMultiChannelView
                        (context);
                holder = new BookMultiChannelView.MultiChannelHolder<>(channelView);
                break;
            case FOOTER_VIEW_TYPE:
                holder = new ButtonViewHolder(this.inflater.inflate(R.layout.fy, parent, false));
                break;
            default:
                View errorView = new View(context);
                errorView.setVisibility(View.GONE);
                holder = new RecyclerView.ViewHolder(errorView)
                {
                };
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        if (items == null || holder == null)
        {
            return;
        }
        // The footer is handled before items.get because its position equals items.size() and
        // would be out of range for the list. Its button takes whatever moreClickListener is set
        // at bind time.
        if (holder instanceof ButtonViewHolder)
        {
            ((ButtonViewHolder) holder).button.setOnClickListener(moreClickListener);
            return;
        }

        RecommendEntity entity = items.get(position);
        if (holder instanceof BookStoreRecommendBannerView.BannerViewHolder)
        {
            ((BookStoreRecommendBannerView.BannerViewHolder) holder).bind
                    (entity);
        } else if (holder instanceof BookChannelView.ChannelViewHolder)
        {
            ((BookChannelView.ChannelViewHolder) holder).bind
                    (items.get(position), bookItemListener, panelListener);
        } else if (holder instanceof BookStoreModuleView.ModuleViewHolder)
        {
            ((BookStoreModuleView.ModuleViewHolder) holder).bind(items.get(position), panelListener);
        } else if (holder instanceof BookMultiChannelView.MultiChannelHolder)
        {
            // Panels stay null when the body or its panel list is missing, and that null is what
            // the holder receives.
            List<BookPanel> panels = null;
            if (entity.getBody() != null &&
                    entity.getBody().getPanels() != null)
            {
                panels = panelMapping.mappingListNetToView(entity.getBody().getPanels());
            }
            ((BookMultiChannelView.MultiChannelHolder) holder).bind
                    (entity.getHeader().getTitle(), entity.getHeader().getSubTitle(), panels, bookItemListener, footerListener);
        } else if (holder instanceof BookExclusiveView.BookExclusiveHolder)
        {
            ((BookExclusiveView.BookExclusiveHolder) holder)
                    .bind(entity, bookItemListener, panelListener, moduleListener);
        }
    }

    /**
     * Adds one row for the footer when there is data, so three entries give a count of 4. An empty
     * or missing list gives 0, so the footer never shows on its own.
     */
    @Override
    public int getItemCount()
    {
        return items != null && items.size() > 0 ? items.size() + 1 : 0;
    }

    /**
     * 底部显示更多的item
     */
    private static final int FOOTER_VIEW_TYPE = 9999;

    /**
     * 底部显示更多ViewHolder
     */
    private static class ButtonViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * Looked up by id in the inflated footer layout; onBindViewHolder attaches
         * moreClickListener to it.
         */
        private KMMainButton button;

        ButtonViewHolder(View convertView)
        {
            super(convertView);
            button = (KMMainButton) convertView.findViewById(R.id.a2p);
        }
    }

    public interface OnRecommendItemClickListener
    {
        void onItemClick(int position, RecommendEntity entity);
    }

    /**
     * Does nothing until a type 4 row has created channelView, or when CommonUtils.isNotEmpty
     * rejects books. Otherwise the books go to the channel at channelIndex with the given read
     * code.
     */
    public void setChannelData(int channelIndex, String readCode, List<BookEntity2> books)
    {
        if (channelView == null || !CommonUtils.isNotEmpty(books))
        {
            return;
        }
        channelView.setChannelBooks(channelIndex, readCode, books);
    }

    /**
     * Ignored while no multi-channel view exists.
     */
    public void updateChannelIndex(int channsnelIndex)
    {
        if (channelView != null)
        {
            channelView.setChannelIndex(channsnelIndex);
        }
    }

    /**
     * Calls refreshCountDown on every BookChannelView collected so far, in creation order. Does
     * nothing before any type 2 row exists.
     */
    public void startChannels()
    {
        if (channelViews != null && channelViews.size() > 0)
        {
            int size = channelViews.size();
            for (int i = 0; i < size; i++)
            {
                channelViews.get(i).refreshCountDown();
            }
        }
    }

    /**
     * Counterpart of startChannels: cancels the countdown on each collected channel view.
     */
    public void stopChannels()
    {
        if (channelViews != null && channelViews.size() > 0)
        {
            int size = channelViews.size();
            for (int i = 0; i < size; i++)
            {
                channelViews.get(i).cancelCountDown();
            }
        }
    }
}
