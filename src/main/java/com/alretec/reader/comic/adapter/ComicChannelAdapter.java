/*
 * Shows comic channel modules in a RecyclerView, one row per ComicChannelEntity.Module. The
 * module's getType() serves as view type: 0 gives a row with three item slots, 1 a row with five
 * richer slots. onBindViewHolder passes each module, with a flag for the final position, to
 * bindHorizontal or bindVertical. These fill the slots, hide empty ones and tag each slot with its
 * ModuleItem. The holders' click handlers forward those tags, or a load-more request from the
 * footer shown only on the last row, to the ItemListener. updateModules replaces the list and
 * notifies the adapter given to setInnerAdapter.
 */
package com.alretec.reader.comic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alretec.reader.comic.entity.ComicChannelEntity;
import com.alretec.reader.util.DensityUtil;
import com.alretec.reader.views.Base2345ImageView;
import com.km.common.ui.button.KMMainButton;
import com.winter.reader.R;

import java.util.ArrayList;
import java.util.List;

public class ComicChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Adapter-owned list. updateModules clears and refills it in place, so the caller's list is
     * never kept, and later changes to it do not show here.
     */
    private List<ComicChannelEntity.Module> modules;

    /**
     * Adapter that updateModules notifies after replacing the data. It is stored as given and
     * never created here.
     */
    private RecyclerView.Adapter innerAdapter;
    private ItemListener listener;
    /**
     * These are constant variables because they are final and initialised with literals, which is
     * what lets onCreateViewHolder use them as case labels. They must equal the values
     * Module.getType() returns.
     */
    private final int horizontalType = 0;
    private final int verticalType = 1;

    public ComicChannelAdapter(Context context) {
        this.context = context;
        modules = new ArrayList<>();
    }

    /**
     * Passing null empties the list. With a non-null list, innerAdapter is notified directly, so
     * setInnerAdapter has to have been called first. With null, it is notified only when set.
     * Duplicate or null entries are copied as they are.
     */
    public void updateModules(List<ComicChannelEntity.Module> modules){
        if(this.modules==null){
            this.modules = new ArrayList<>();
        }
        this.modules.clear();
        if(modules!=null){
            this.modules.addAll(modules);
            innerAdapter.notifyDataSetChanged();
        }else if(innerAdapter!=null){
            innerAdapter.notifyDataSetChanged();
        }
    }

    public void setInnerAdapter(RecyclerView.Adapter adapter){
        this.innerAdapter = adapter;
    }

    public void setListener(ItemListener listener){
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        switch (viewType) {
            case horizontalType:
                // Inflating with parent but attachToRoot false gives the row the parent's layout
                // params and leaves attaching to the RecyclerView.
                view = LayoutInflater.from(context).inflate(R.layout.de, parent, false);
                viewHolder = new HorizontalViewHolder(view);
                break;
            case verticalType:
                view = LayoutInflater.from(context).inflate(R.layout.dg, parent, false);
                viewHolder = new VerticalViewHolder(view);
                break;
        }

        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With an empty list nothing is bound. getItemCount is 0 in that case, so this mostly
        // guards against a list cleared between count and bind.
        if (modules != null && modules.size() > 0) {
            ComicChannelEntity.Module module = modules.get(position);
            if(module!=null){
                // Dispatch goes by the holder's class, not by getItemViewType, so a module's own
                // type only matters when the holder is created.
                if(holder instanceof HorizontalViewHolder){
                    HorizontalViewHolder horizontalViewHolder = (HorizontalViewHolder) holder;
                    // The last row is the one whose position equals getItemCount() - 1. With 4
                    // modules, position 3 gets true and shows the footer, and positions 0–2 get
                    // false.
                    bindHorizontal(horizontalViewHolder, module,position == getItemCount() - 1);
                }else if(holder instanceof VerticalViewHolder){
                    VerticalViewHolder verticalViewHolder = (VerticalViewHolder) holder;
                    bindVertical(verticalViewHolder,module,position == getItemCount() - 1);
                }
            }

        }
    }

    /**
     * Every slot, the 'more' view and the footer are set on each call, because recycled holders
     * keep the visibility and content of the module they showed before. Slot n is visible only if
     * the list has at least n entries and entry n-1 is non-null. Entries after the third are
     * ignored.
     */
    private void bindHorizontal(HorizontalViewHolder horizontalViewHolder, ComicChannelEntity.Module module, boolean last){
        horizontalViewHolder.title.setText(module.getTitle());
        horizontalViewHolder.more.setVisibility(View.GONE);

        ArrayList<ComicChannelEntity.ModuleItem> items = module.getLists();
        if(items!=null){
            int count = items.size();
            Base2345ImageView imageView;
            TextView title;
            ComicChannelEntity.ModuleItem item;

            //item1
            imageView = (Base2345ImageView) horizontalViewHolder.item1Ly.findViewById(R.id.vk);
            title = (TextView) horizontalViewHolder.item1Ly.findViewById(R.id.title);
            // Example: with 2 items, count is 2, so slots 1 and 2 are filled and slot 3 is hidden.
            if(1<=count){
                item = items.get(0);
                if(item!=null){
                    imageView.setImageURI(item.getImage_link());
                    title.setText(item.getTitle());
                    // The tag is what onClickItem hands to the listener. A hidden slot keeps its
                    // old tag, but it cannot be tapped.
                    horizontalViewHolder.item1Ly.setTag(item);
                    horizontalViewHolder.item1Ly.setVisibility(View.VISIBLE);
                }else{
                    horizontalViewHolder.item1Ly.setVisibility(View.GONE);
                }
            }else{
                horizontalViewHolder.item1Ly.setVisibility(View.GONE);
            }

            //item2
            imageView = (Base2345ImageView) horizontalViewHolder.item2Ly.findViewById(R.id.vk);
            title = (TextView) horizontalViewHolder.item2Ly.findViewById(R.id.title);
            if(2<=count){
                item = items.get(1);
                if(item!=null){
                    imageView.setImageURI(item.getImage_link());
                    title.setText(item.getTitle());
                    horizontalViewHolder.item2Ly.setTag(item);
                    horizontalViewHolder.item2Ly.setVisibility(View.VISIBLE);
                }else{
                    horizontalViewHolder.item2Ly.setVisibility(View.GONE);
                }
            }else{
                horizontalViewHolder.item2Ly.setVisibility(View.GONE);
            }

            //item3
            imageView = (Base2345ImageView) horizontalViewHolder.item3Ly.findViewById(R.id.vk);
            title = (TextView) horizontalViewHolder.item3Ly.findViewById(R.id.title);
            if(3<=count){
                item = items.get(2);
                if(item!=null){
                    imageView.setImageURI(item.getImage_link());
                    title.setText(item.getTitle());
                    horizontalViewHolder.item3Ly.setTag(item);
                    horizontalViewHolder.item3Ly.setVisibility(View.VISIBLE);
                }else{
                    horizontalViewHolder.item3Ly.setVisibility(View.GONE);
                }
            }else{
                horizontalViewHolder.item3Ly.setVisibility(View.GONE);
            }

            // The footer sits inside every row but is visible only on the final one.
            if(last){
                horizontalViewHolder.footView.setVisibility(View.VISIBLE);
            }else{
                horizontalViewHolder.footView.setVisibility(View.GONE);
            }
        }else{
            // A module with no item list still shows its title. The footer still follows the
            // last-row rule.
            horizontalViewHolder.item1Ly.setVisibility(View.GONE);
            horizontalViewHolder.item2Ly.setVisibility(View.GONE);
            horizontalViewHolder.item3Ly.setVisibility(View.GONE);
            horizontalViewHolder.footView.setVisibility(last ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Works like bindHorizontal but over five slots. Each slot also shows a comment, an author and
     * chapter line, and a padded category label. Entries after the fifth are ignored.
     */
    private void bindVertical(VerticalViewHolder verticalViewHolder, ComicChannelEntity.Module module, boolean last){
        verticalViewHolder.title.setText(module.getTitle());

        ArrayList<ComicChannelEntity.ModuleItem> items = module.getLists();
        if(items!=null){
            int count = items.size();
            Base2345ImageView imageView;
            TextView title;
            TextView subTitle;
            TextView chapter;
            TextView category;
            ComicChannelEntity.ModuleItem item;
            // Computed once per bind and reused for the category padding of every slot.
            int padding = DensityUtil.dp2px(context,3.0F);
            int progressHeight = DensityUtil.dp2px(context,1.0F);
            //item1
            imageView = (Base2345ImageView) verticalViewHolder.item1Rl.findViewById(R.id.vq);
            title = (TextView) verticalViewHolder.item1Rl.findViewById(R.id.vr);
            subTitle = (TextView) verticalViewHolder.item1Rl.findViewById(R.id.vs);
            chapter = (TextView) verticalViewHolder.item1Rl.findViewById(R.id.vt);
            category = (TextView) verticalViewHolder.item1Rl.findViewById(R.id.vu);
            if(1<=count){
                item = items.get(0);
                if(item!=null){
                    imageView.setImageURI(item.getImage_link());
                    title.setText(item.getTitle());
                    subTitle.setText(item.getComment());
                    // Null becomes "" so the markup below never contains the literal text "null".
                    String author = item.getAuthor() == null ? "" : item.getAuthor();
                    String charpter = item.getLast_chapter() == null ? "" : item.getLast_chapter();
                    // Both values are cut to at most 5 characters. A 7-character author keeps its
                    // first 5, and a 5-character one is left unchanged.
                    if (!TextUtils.isEmpty(author) && 5 < author.length()) {
                        author = author.substring(0, 5);
                    }
                    if (!TextUtils.isEmpty(charpter) && 5 < charpter.length()) {
                        charpter = charpter.substring(0, 5);
                    }
                    // fromHtml renders one line in two colours. The author uses the colour
                    // resource R.color.e7, concatenated as its int value. The fixed prefix and
                    // chapter use #999999. Author and chapter are inserted without escaping, so
                    // any markup in them is parsed.
                    chapter.setText(Html.fromHtml("<font color='" + context.getResources().getColor(R.color.e7) + "'>" + author + "</font>" +
                            " <font color='#999999'>更新至" + charpter + "</font>"));

                    category.setText(item.getCategory());
                    // The padding is 0 on top, padding left and right, and progressHeight at the
                    // bottom. It is reset on each bind, so recycled views never keep older
                    // padding.
                    category.setPadding(padding,0,padding,progressHeight);
                    verticalViewHolder.item1Rl.setTag(item);
                    verticalViewHolder.item1Rl.setVisibility(View.VISIBLE);
                }else{
                    verticalViewHolder.item1Rl.setVisibility(View.GONE);
                }
            }else{
                verticalViewHolder.item1Rl.setVisibility(View.GONE);
            }

            //item2
            imageView = (Base2345ImageView) verticalViewHolder.item2Rl.findViewById(R.id.vq);
            title = (TextView) verticalViewHolder.item2Rl.findViewById(R.id.vr);
            subTitle = (TextView) verticalViewHolder.item2Rl.findViewById(R.id.vs);
            chapter = (TextView) verticalViewHolder.item2Rl.findViewById(R.id.vt);
            category = (TextView) verticalViewHolder.item2Rl.findViewById(R.id.vu);
            if(2<=count){
                item = items.get(1);
                if(item!=null){
                    imageView.setImageURI(item.getImage_link());
                    title.setText(item.getTitle());
                    subTitle.setText(item.getComment());
                    String author = item.getAuthor() == null ? "" : item.getAuthor();
                    String charpter = item.getLast_chapter() == null ? "" : item.getLast_chapter();
                    if (!TextUtils.isEmpty(author) && 5 < author.length()) {
                        author = author.substring(0, 5);
                    }
                    if (!TextUtils.isEmpty(charpter) && 5 < charpter.length()) {
                        charpter = charpter.substring(0, 5);
                    }
                    chapter.setText(Html.fromHtml("<font color='" + context.getResources().getColor(R.color.e7) + "'>" + author + "</font>" +
                            " <font color='#999999'>更新至" + charpter + "</font>"));

                    category.setText(item.getCategory());
                    category.setPadding(padding,0,padding,progressHeight);
                    verticalViewHolder.item2Rl.setTag(item);
                    verticalViewHolder.item2Rl.setVisibility(View.VISIBLE);
                }else{
                    verticalViewHolder.item2Rl.setVisibility(View.GONE);
                }
            }else{
                verticalViewHolder.item2Rl.setVisibility(View.GONE);
            }

            //item3
            imageView = (Base2345ImageView) verticalViewHolder.item3Rl.findViewById(R.id.vq);
            title = (TextView) verticalViewHolder.item3Rl.findViewById(R.id.vr);
            subTitle = (TextView) verticalViewHolder.item3Rl.findViewById(R.id.vs);
            chapter = (TextView) verticalViewHolder.item3Rl.findViewById(R.id.vt);
            category = (TextView) verticalViewHolder.item3Rl.findViewById(R.id.vu);
            if(3<=count){
                item = items.get(2);
                if(item!=null){
                    imageView.setImageURI(item.getImage_link());
                    title.setText(item.getTitle());
                    subTitle.setText(item.getComment());
                    String author = item.getAuthor() == null ? "" : item.getAuthor();
                    String charpter = item.getLast_chapter() == null ? "" : item.getLast_chapter();
                    if (!TextUtils.isEmpty(author) && 5 < author.length()) {
                        author = author.substring(0, 5);
                    }
                    if (!TextUtils.isEmpty(charpter) && 5 < charpter.length()) {
                        charpter = charpter.substring(0, 5);
                    }
                    chapter.setText(Html.fromHtml("<font color='" + context.getResources().getColor(R.color.e7) + "'>" + author + "</font>" +
                            " <font color='#999999'>更新至" + charpter + "</font>"));
                    category.setText(item.getCategory());
                    category.setPadding(padding,0,padding,progressHeight);
                    verticalViewHolder.item3Rl.setTag(item);
                    verticalViewHolder.item3Rl.setVisibility(View.VISIBLE);
                }else{
                    verticalViewHolder.item3Rl.setVisibility(View.GONE);
                }
            }else{
                verticalViewHolder.item3Rl.setVisibility(View.GONE);
            }

            //item4
            imageView = (Base2345ImageView) verticalViewHolder.item4Rl.findViewById(R.id.vq);
            title = (TextView) verticalViewHolder.item4Rl.findViewById(R.id.vr);
            subTitle = (TextView) verticalViewHolder.item4Rl.findViewById(R.id.vs);
            chapter = (TextView) verticalViewHolder.item4Rl.findViewById(R.id.vt);
            category = (TextView) verticalViewHolder.item4Rl.findViewById(R.id.vu);
            if(4<=count){
                item = items.get(3);
                if(item!=null){
                    imageView.setImageURI(item.getImage_link());
                    title.setText(item.getTitle());
                    subTitle.setText(item.getComment());
                    String author = item.getAuthor() == null ? "" : item.getAuthor();
                    String charpter = item.getLast_chapter() == null ? "" : item.getLast_chapter();
                    if (!TextUtils.isEmpty(author) && 5 < author.length()) {
                        author = author.substring(0, 5);
                    }
                    if (!TextUtils.isEmpty(charpter) && 5 < charpter.length()) {
                        charpter = charpter.substring(0, 5);
                    }
                    chapter.setText(Html.fromHtml("<font color='" + context.getResources().getColor(R.color.e7) + "'>" + author + "</font>" +
                            " <font color='#999999'>更新至" + charpter + "</font>"));
                    category.setText(item.getCategory());
                    category.setPadding(padding,0,padding,progressHeight);
                    verticalViewHolder.item4Rl.setTag(item);
                    verticalViewHolder.item4Rl.setVisibility(View.VISIBLE);
                }else{
                    verticalViewHolder.item4Rl.setVisibility(View.GONE);
                }
            }else{
                verticalViewHolder.item4Rl.setVisibility(View.GONE);
            }

            //item5
            imageView = (Base2345ImageView) verticalViewHolder.item5Rl.findViewById(R.id.vq);
            title = (TextView) verticalViewHolder.item5Rl.findViewById(R.id.vr);
            subTitle = (TextView) verticalViewHolder.item5Rl.findViewById(R.id.vs);
            chapter = (TextView) verticalViewHolder.item5Rl.findViewById(R.id.vt);
            category = (TextView) verticalViewHolder.item5Rl.findViewById(R.id.vu);
            // Example: with 4 items, this slot is hidden, while slots 1–4 are shown as long as
            // their entries are non-null.
            if(5<=count){
                item = items.get(4);
                if(item!=null){
                    imageView.setImageURI(item.getImage_link());
                    title.setText(item.getTitle());
                    subTitle.setText(item.getComment());
                    String author = item.getAuthor() == null ? "" : item.getAuthor();
                    String charpter = item.getLast_chapter() == null ? "" : item.getLast_chapter();
                    if (!TextUtils.isEmpty(author) && 5 < author.length()) {
                        author = author.substring(0, 5);
                    }
                    if (!TextUtils.isEmpty(charpter) && 5 < charpter.length()) {
                        charpter = charpter.substring(0, 5);
                    }
                    chapter.setText(Html.fromHtml("<font color='" + context.getResources().getColor(R.color.e7) + "'>" + author + "</font>" +
                            " <font color='#999999'>更新至" + charpter + "</font>"));
                    category.setText(item.getCategory());
                    category.setPadding(padding,0,padding,progressHeight);
                    verticalViewHolder.item5Rl.setTag(item);
                    verticalViewHolder.item5Rl.setVisibility(View.VISIBLE);
                }else{
                    verticalViewHolder.item5Rl.setVisibility(View.GONE);
                }
            }else{
                verticalViewHolder.item5Rl.setVisibility(View.GONE);
            }

            // The 'more' area is always hidden for this row type, both with and without items.
            verticalViewHolder.more.setVisibility(View.GONE);
            if(last){
                verticalViewHolder.footView.setVisibility(View.VISIBLE);
            }else{
                verticalViewHolder.footView.setVisibility(View.GONE);
            }
        }else{
            // A missing item list hides all five slots. The title and the last-row footer rule
            // still apply.
            verticalViewHolder.item1Rl.setVisibility(View.GONE);
            verticalViewHolder.item2Rl.setVisibility(View.GONE);
            verticalViewHolder.item3Rl.setVisibility(View.GONE);
            verticalViewHolder.item4Rl.setVisibility(View.GONE);
            verticalViewHolder.item5Rl.setVisibility(View.GONE);
            verticalViewHolder.more.setVisibility(View.GONE);
            verticalViewHolder.footView.setVisibility(last ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The value returned is the module's own type. Only 0 and 1 have a case in
        // onCreateViewHolder.
        if(modules!=null){
            ComicChannelEntity.Module module = modules.get(position);
            if(module!=null){
                return module.getType();
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return modules!=null?modules.size():0;
    }

    public class HorizontalViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.vf)
        TextView more;

        @BindView(R.id.vg)
        LinearLayout item1Ly;
        @BindView(R.id.vh)
        LinearLayout item2Ly;
        @BindView(R.id.vi)
        LinearLayout item3Ly;

        @BindView(R.id.vj)
        KMMainButton footView;

        public HorizontalViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * The tag is the ModuleItem that bindHorizontal stored on the tapped slot. With no
         * listener set, the click is dropped.
         */
        @OnClick({R.id.vg, R.id.vh, R.id.vi})
        public void onClickItem(View view) {
            if (listener != null) {
                listener.onItemClick((ComicChannelEntity.ModuleItem) view.getTag());
            }
        }

        /**
         * Forwards the view's tag cast to ModuleMore. bindHorizontal always hides this view, so it
         * receives taps only if something else makes it visible.
         */
        @OnClick(R.id.vf)
        public void onClickMore(View view) {
            if (listener != null) {
                listener.onMoreClick((ComicChannelEntity.ModuleMore) view.getTag());
            }
        }

        /**
         * The listener decides how to fetch more modules. The adapter itself only relays the tap
         * from the last row's footer.
         */
        @OnClick(R.id.vj)
        public void onLoadMoreClick(View view) {
            if (listener != null) {
                listener.onLoadMore();
            }
        }
    }

    /**
     * Same structure as HorizontalViewHolder, with five RelativeLayout slots and a LinearLayout
     * 'more' area, bound through ComicChannelAdapter$VerticalViewHolder_ViewBinding.
     */
    public class VerticalViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.vf)
        LinearLayout more;

        @BindView(R.id.vl)
        RelativeLayout item1Rl;
        @BindView(R.id.vm)
        RelativeLayout item2Rl;
        @BindView(R.id.vn)
        RelativeLayout item3Rl;
        @BindView(R.id.vo)
        RelativeLayout item4Rl;
        @BindView(R.id.vp)
        RelativeLayout item5Rl;

        @BindView(R.id.vj)
        KMMainButton footView;

        public VerticalViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * One handler serves all five slots. The ModuleItem tag set by bindVertical identifies
         * which entry was tapped.
         */
        @OnClick({R.id.vl, R.id.vm, R.id.vn, R.id.vo, R.id.vp})
        public void onClickItem(View view) {
            if (listener != null) {
                listener.onItemClick((ComicChannelEntity.ModuleItem) view.getTag());
            }
        }

        /**
         * Receives taps on the 'more' area, which bindVertical hides in every case, and forwards
         * its tag cast to ModuleMore.
         */
        @OnClick(R.id.vf)
        public void onClickMore(View view) {
            if (listener != null) {
                listener.onMoreClick((ComicChannelEntity.ModuleMore) view.getTag());
            }
        }

        @OnClick(R.id.vj)
        public void onLoadMoreClick(View view) {
            if (listener != null) {
                listener.onLoadMore();
            }
        }
    }

    /**
     * Callbacks that both holder types use. They run from the views' click handlers and only when
     * a listener has been set through setListener.
     */
    public interface ItemListener {
        public void onItemClick(ComicChannelEntity.ModuleItem item);

        public void onMoreClick(ComicChannelEntity.ModuleMore more);

        public void onLoadMore();
    }

}
