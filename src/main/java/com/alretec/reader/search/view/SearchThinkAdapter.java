/*
 * Feeds search-suggestion rows to a list view and also builds a separate inline block of suggested
 * books inside a LinearLayout. getView reuses or inflates a row through inflateItemView and fills
 * it with bindEntity, which picks the icon and label by entity type, highlights the keyword
 * through highlightText and attaches a ResultClickListener. Clicks go back into the hosting
 * SearchActivity's search method, open a web page or open a reader, and log analytics events
 * through ReaderUtils.onEvent. The keyword field is shared state: refreshData, showAssociations
 * and bindEntity (when given a non-empty string) set it, and every later highlight reads it.
 */
package com.alretec.reader.search.view;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alretec.reader.entities.BaseBook;
import com.alretec.reader.util.ReaderUtils;
import com.alretec.reader.models.BookInfoMod;
import com.alretec.reader.search.model.SearchInfoEntity;
import com.alretec.reader.views.Base2345ImageView;
import com.winter.reader.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.geometerplus.android.fbreader.FBReader;

/**
 * 搜索联想Adapter
 */
public class SearchThinkAdapter extends BaseAdapter {

    private static final String TAG = "SearchThinkAdapter";
    private SearchActivity activity;
    private String keyword;
    private List<SearchInfoEntity> entities;
    /**
     * Read only when a type-4 suggestion is clicked, to choose between the addbook_ and search_
     * event names; changed through setResultSource.
     */
    private int resultSource = 0; //0是默认，1是加书

    public SearchThinkAdapter(SearchActivity activity, List<SearchInfoEntity> entities) {
        this.activity = activity;
        this.entities = entities;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows instead of failing.
        return entities != null ? entities.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return entities != null ? entities.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot be used to tell rows apart.
        return 0;
    }

    /**
     * 刷新数据
     *
     * @param entities new entity data
     */
    public void refreshData(List<SearchInfoEntity> entities, String searchString) {
        // The keyword is stored before notifyDataSetChanged so that the redraw highlights with the
        // new search string.
        this.keyword = searchString;
        this.entities = entities;
        notifyDataSetChanged();
    }

    public void clearData() {
        // Clears in place the same list object that was passed in, so the caller's list is emptied
        // as well.
        entities.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflateItemView(viewHolder);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row carries the ViewHolder that was set as its tag when it was first
            // inflated.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A null search string keeps the keyword set by refreshData, and fromAssociation true
        // makes clicks log the association events.
        bindEntity(null, viewHolder, entities.get(position), entities.size(), position, true);
        return convertView;
    }

    public View inflateItemView(ViewHolder viewHolder) {
        View convertView = LayoutInflater.from(activity).inflate(R.layout.kz, null);
        // With a null holder the inflated view is returned without caching its child views.
        if (viewHolder != null) {
            viewHolder.container = (RelativeLayout) convertView.findViewById(R.id.akf);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.akc);
            viewHolder.title = (TextView) convertView.findViewById(R.id.akg);
            viewHolder.label = (TextView) convertView.findViewById(R.id.akh);
        }
        return convertView;
    }

    public void setResultSource(int resultSource) {
        this.resultSource = resultSource;
    }

    /**
     * bind entity
     */
    public void bindEntity(String searchString, ViewHolder viewHolder, SearchInfoEntity entity, int totalItem, int position, boolean fromAssociation) {
        // A null entity binds nothing and attaches no click listener.
        if (entity != null) {
            if (!TextUtils.isEmpty(searchString)) {
                this.keyword = searchString;
            }
            // Types 1 to 4 each set an icon, and type 4 hides the label; any other type leaves the
            // icon and label as the row last showed them.
            int type = entity.getType();
            if (type == 1) {
                //活动
                viewHolder.icon.setImageResource(R.drawable.tc);
                viewHolder.label.setVisibility(View.VISIBLE);
                viewHolder.label.setText("活动");
                viewHolder.label.setBackgroundResource(R.drawable.fj);
            } else if (type == 4) {
                viewHolder.icon.setImageResource(R.drawable.ta);
                viewHolder.label.setVisibility(View.GONE);
            } else if (type == 3) {
                viewHolder.icon.setImageResource(R.drawable.t_);
                viewHolder.label.setVisibility(View.VISIBLE);
                viewHolder.label.setText("作者");
                viewHolder.label.setBackgroundResource(R.drawable.fh);
            } else if (type == 2) {
                viewHolder.icon.setImageResource(R.drawable.te);
                viewHolder.label.setVisibility(View.VISIBLE);
                viewHolder.label.setText("分类");
                viewHolder.label.setBackgroundResource(R.drawable.fh);
            }
            // Author entries (type 3) display getName and all others getTitle; ResultClickListener
            // searches with the same fields.
            if (type == 3) {
                String name = entity.getName();
                highlightText(this.activity, viewHolder.title, name, keyword);
            } else {
                String title = entity.getTitle();
                highlightText(this.activity, viewHolder.title, title, keyword);
            }
            // Each bind replaces the row's listener, so a recycled row never fires for the entity
            // it showed before.
            viewHolder.container.setOnClickListener(new ResultClickListener(entity, totalItem, position, fromAssociation));
        }
    }

    public void highlightText(Context context, TextView title, String finalTitle, String keyword) {
        // Null or empty text leaves the TextView unchanged.
        if (!TextUtils.isEmpty(finalTitle)) {
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.i));
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(finalTitle);
            if (keyword != null && !keyword.equals("")) {
                // Only the first, case-sensitive match is coloured: title "Dragon Dragon" with
                // keyword "Dragon" gives index 0 and colours characters 0 to 6.
                int index_title = finalTitle.indexOf(keyword);
                if (index_title != -1) {
                    // The span covers the matched range only; with no match the plain text is set
                    // instead.
                    spannableStringBuilder.setSpan(foregroundColorSpan, index_title, index_title + keyword.length(), 33);
                    title.setText(spannableStringBuilder);
                } else {
                    title.setText(finalTitle);
                }
            } else {
                title.setText(finalTitle);
            }
        }
    }

    public void showAssociations(LinearLayout mllResult, List<BaseBook> associatedBooks, String searchString) {
        // The keyword is replaced here too, so list rows bound later are highlighted with the same
        // string.
        keyword = searchString;
        // Earlier rows are removed first so repeated calls do not stack; a null or empty book list
        // leaves the container empty.
        mllResult.removeAllViews();
        if (associatedBooks != null && associatedBooks.size() > 0) {
            LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final List<View> itemViews = new ArrayList<View>();
            // Links each row view to its book so the click listener can fetch the book from the
            // view it belongs to.
            final Map<View, Object> map = new HashMap<View, Object>();
            for (int i = 0; i < associatedBooks.size(); i++) {
                final View itemView = layoutInflater.inflate(R.layout.l0, null);
                final BaseBook bookImp = associatedBooks.get(i);
                // The "order_i" tag under key R.id.u marks the row's position, and the click
                // handler reads it back to tell the first book from the rest.
                itemView.setTag(R.id.u, "order_" + i);
                map.put(itemView, bookImp);
                TextView title = (TextView) itemView.findViewById(R.id.akg);
                highlightText(activity, title, bookImp.getTitle(), keyword);
                Base2345ImageView icon = (Base2345ImageView) itemView.findViewById(R.id.akc);
                icon.setImageURI(bookImp.getImage_link());
                bookImp.getImage_link();
                // Only the first book is shown at first; with 3 books, rows 1 and 2 are hidden and
                // collected in itemViews for the footer to reveal.
                if (i > 0) {
                    itemView.setVisibility(View.GONE);
                    itemViews.add(itemView);
                }
                // Only the akj child reacts to taps, not the whole row.
                itemView.findViewById(R.id.akj).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String order = itemView.getTag(R.id.u).toString();
                        // The first row logs both the first-item event and the total event, while
                        // the others log only the total.
                        if (order != null && order.equals("order_0")) {
                            ReaderUtils.onEvent(activity, "search_lianxiang_read1");
                            ReaderUtils.onEvent(activity, "search_lianxiang_readtotal");
                        } else {
                            ReaderUtils.onEvent(activity, "search_lianxiang_readtotal");
                        }
                        BaseBook itemData = (BaseBook) map.get(itemView);

                        // When BookInfoMod holds a record with the same id and book type, its
                        // chapter id is copied onto the book before it is opened.
                        BaseBook ggArgsData = BookInfoMod.getInstance().getBookInfo(itemData.getId(), itemData.getBookType());
                        if (ggArgsData != null) {
                            itemData.setChapterID(ggArgsData.getChapterID());
                        }

                        // Book type "4" opens the comic reader; any other type starts the FBReader
                        // activity with the book as an extra and the action "action.fromShelf".
                        if ("4".equals(itemData.getBookType())) {
                            ReaderUtils.openComicReader(activity, itemData);
                        } else {
                            Intent intent = new Intent(activity, FBReader.class);
                            intent.putExtra("book", itemData);
                            intent.setAction("action.fromShelf");
                            activity.startActivity(intent);
                        }
                    }
                });
                mllResult.addView(itemView);
            }
            final View footerView = layoutInflater.inflate(R.layout.l1, null);
            // With more than one book the footer shows the count, for example "查看更多（3）" for 3
            // books, and a tap reveals the hidden rows and hides the footer's akk and ake views
            // and the last hidden row's ake view.
            if (associatedBooks.size() > 1) {

                ((TextView) footerView.findViewById(R.id.akk)).setText("查看更多（" + associatedBooks.size() + "）");
                footerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ReaderUtils.onEvent(activity, "search_lianxiang_readmore");
                        if (itemViews != null) {
                            for (View itemView1 : itemViews) {
                                itemView1.setVisibility(View.VISIBLE);
                                footerView.findViewById(R.id.akk).setVisibility(View.GONE);
                                footerView.findViewById(R.id.ake).setVisibility(View.GONE);
                                itemViews.get(itemViews.size() - 1).findViewById(R.id.ake).setVisibility(View.GONE);
                            }
                        }
                    }
                });
            } else {
                // With a single book, child 0 is that book's row, because the container was
                // emptied above and only one row was added.
                footerView.findViewById(R.id.akk).setVisibility(View.GONE);
                footerView.findViewById(R.id.ake).setVisibility(View.GONE);
                mllResult.getChildAt(0).findViewById(R.id.ake).setVisibility(View.GONE);
            }

            // The footer is always appended last, even when all of its parts are hidden.
            mllResult.addView(footerView);
        }
    }

    /**
     * Handles a tap on one suggestion row: it runs a category search, opens a web page, or
     * searches by title or author, depending on the entity type, and logs an event that depends on
     * where the row was shown.
     */
    class ResultClickListener implements View.OnClickListener {

        private SearchInfoEntity entity;
        private int position;
        private int total;
        private int count = 0;
        private boolean fromAssociation;

        ResultClickListener(SearchInfoEntity entity, int total, int position, boolean fromAssociation) {
            this.entity = entity;
            this.total = total;
            this.position = position;
            this.fromAssociation = fromAssociation;
            // count is the number of type 3 and type 4 entries in the adapter's list at the moment
            // the listener is built.
            if (entities != null) {
                for (SearchInfoEntity e : entities) {
                    if (e.getType() == 3 || e.getType() == 4) {
                        count++;
                    }
                }
            }
        }

        @Override
        public void onClick(View view) {
            int type = entity.getType();
            // A category entry with no URL does nothing when tapped.
            if (type == 2) {
//                执行分类操作
                if (!TextUtils.isEmpty(entity.getUrl())) {
                    if (fromAssociation) {
                        ReaderUtils.onEvent(activity, "search_lianxiang_huodong");
                    } else {
                        ReaderUtils.onEvent(activity, "search_resultlist_fenlei");
                    }
                    // Passes the category URL and title to the activity's search.
                    activity.search(entity.getUrl(), entity.getTitle(), false);
                }
            } else if (type == 1) {
//                执行活动页面跳转
                if (fromAssociation) {
                    ReaderUtils.onEvent(activity, "search_lianxiang_fenlei");
                } else {
                    ReaderUtils.onEvent(activity, "search_resultlist_huodong");
                }
                ReaderUtils.openWebPage(activity, entity.getUrl());
            } else if (type == 4) {
//                执行书名操作
                activity.search("", entity.getTitle(), false);
                if (fromAssociation) {
                    if (resultSource == 1) {
                        // position + 1 - total + count is the 1-based rank among the type 3/4
                        // entries when they sit at the end of the list: total 5, count 3, position
                        // 2 gives 1, and position 4 gives 3, logging "…_result_3_3".
                        ReaderUtils.onEvent(activity, "addbook_lianxiang_result_" + count + "_" + (position + 1 - total + count));
                        ReaderUtils.onEvent(activity, "addbook_lianxiang_resulttotal");
                    } else {
                        ReaderUtils.onEvent(activity, "search_lianxiang_result_" + count + "_" + (position + 1 - total + count));
                        ReaderUtils.onEvent(activity, "search_lianxiang_resulttotal");
                    }
                }
            } else if (type == 3) {
//                执行作者
                activity.search("", entity.getName(), true);
                if (fromAssociation) {
                    ReaderUtils.onEvent(activity, "search_lianxiang_result_" + count + "_" + (position + 1 - total + count));
                    ReaderUtils.onEvent(activity, "search_lianxiang_resulttotal");
                }
            }
        }
    }

    /**
     * Caches the four child views found by inflateItemView so a recycled row skips findViewById.
     */
    public static class ViewHolder {
        RelativeLayout container;
        ImageView icon;
        TextView title;
        TextView label;
    }
}
