/*
 * Shows the user's cloud bookshelf as a list grouped by month and lets the user delete entries
 * from it. loadData asks the server for the shelf and merges three book lists from the response
 * into BaseBook objects. It sorts them newest first, turns them into RecentEntity rows with header
 * rows through groupByDate, and hands those rows to the adapter; the merged list and the fetch
 * time are also saved through CloudBookMod. deleteSelected splits the selected rows by book type
 * into three comma-separated id strings for one delete request, and removes the rows locally once
 * the server answers status 1. A broadcast receiver, registered in onCreate and unregistered in
 * onDestroy, passes a book id to the adapter's markInShelf.
 */
package com.alretec.reader.record.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.alretec.reader.api.ServerApi;
import com.alretec.reader.app.MainApplication;
import com.alretec.reader.entities.BaseBook;
import com.alretec.reader.entities.RecentEntity;
import com.alretec.reader.entities.Tushu;
import com.alretec.reader.entities.response.CloudShelfRespone;
import com.alretec.reader.models.BookInfoMod;
import com.alretec.reader.models.CloudBookMod;
import com.alretec.reader.record.adapter.RecentRecordAdapter;
import com.alretec.reader.util.Logger;
import com.alretec.reader.util.ReaderUtils;
import com.alretec.reader.util.ToastUtil;
import com.alretec.reader.views.recyclerview.decoration.divider.DividerDecorationBuilder;
import com.google.gson.Gson;
import com.km.easyhttp.callback.HttpCallback3;
import com.winter.reader.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.geometerplus.android.util.UIUtil;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudShelfFragment extends BaseRecordFragment {
    /**
     * Formats dates as year, month and day joined by dashes; formatYearMonth splits on those
     * dashes, so both must keep the same pattern.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private CloudShelfReceiver receiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logCaller();
        // The receiver is created only when activity is set, and onDestroy checks both for null,
        // so a fragment without an activity registers and unregisters nothing.
        if (activity != null) {
            receiver = new CloudShelfReceiver();
            ReaderUtils.registerReceiver(activity, receiver, new IntentFilter("com.alretec.reader.record.CloudShelfFragment.RECEIVER"));
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        Logger.debug(this);
        Logger.debug(isDataLoaded);
        // Loads only once the view exists and the page is visible, and not again while
        // isDataLoaded is true.
        if (isViewCreated && isVisibleToUser && !isDataLoaded) {
            loadData();
        }
    }

    @Override
    public void onDestroy() {
        if (activity != null && receiver != null) {
            activity.unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.g2;
    }

    @Override
    protected void initView(View rootView) {
        // The adapter is built before the divider decoration, which takes it through withAdapter,
        // and before super.initView, which runs last.
        adapter = new RecentRecordAdapter(getActivity());
        recyclerView.addItemDecoration(DividerDecorationBuilder.create()
                .withAdapter(adapter)
                .withDefaults()
                .color(getResources().getColor(R.color.cm))
                .size(1.0F)
                .build());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Automatic load-more stays off and onLoadMore is empty, so the whole shelf comes from the
        // single response in loadData.
        recyclerView.setAutoLoadMoreEnable(false);
        recyclerView.setAdapter(adapter);
        adapter.setWrappedAdapter(recyclerView.getRealAdapter());
        super.initView(rootView);
    }

    @Override
    public void onLoadMore() {
    }


    @Override
    public void loadData() {
        // The loading view is added in onStart and hidden in onFinish; on failure only a toast is
        // shown and the current list is left as it was.
        ServerApi.syncBookShelf(new HttpCallback3() {
            @Override
            public void onSuccess(Object o) {
                handleSuccess((String) o);
            }

            @Override
            public void onStart() {
                super.onStart();
                Logger.logCaller();
                UIUtil.addLoadingView(activity, "加载中");
            }

            @Override
            public void onFailure(Throwable t, String message) {
                ToastUtil.show(R.string.hh);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            public void handleSuccess(String info) {
                Logger.logCaller();
                // An empty body, a status other than 1 or a parse error leaves the adapter
                // untouched; exceptions are only printed.
                if (!TextUtils.isEmpty(info)) {
                    try {
                        JSONObject jsonObject = new JSONObject(info);
                        int status = jsonObject.getInt("status");
                        // Status 1 with data equal to the empty string counts as an empty shelf
                        // and clears the list in the else-if branch below; any other data is
                        // parsed with Gson into CloudShelfRespone.
                        if (status == 1 && !jsonObject.get("data").equals("")) {
                            Gson gson = MainApplication.getGson();
                            CloudShelfRespone cloudShelfRespone = gson.fromJson(info, CloudShelfRespone.class);
                            List<BaseBook> list = new ArrayList<BaseBook>();

                            // The yc books are added as they are and keep the book type the server
                            // gave them.
                            List<BaseBook> ycs = cloudShelfRespone.getData().getYc();
                            if (ycs != null && ycs.size() >= 0) {
                                list.addAll(ycs);
                            }

                            // Each Tushu is copied into a new BaseBook: format txt gives type 2,
                            // epub gives type 3, and any other or missing format falls back to 2.
                            // Over is fixed to 1, and the source object is kept through setTushu.
                            List<Tushu> ts = cloudShelfRespone.getData().getTs();
                            if (ts != null && ts.size() > 0) {
                                for (int i = 0; i < ts.size(); i++) {
                                    Tushu tushu = ts.get(i);
                                    BaseBook book = new BaseBook();

                                    book.setImage_link(tushu.getImage_link());
                                    book.setId(tushu.getBookID());
                                    book.setTitle(tushu.getTitle());
                                    book.setAuthor(tushu.getAuthor());
                                    String format = tushu.getFormat();
                                    if ("txt".equals(format)) {
                                        book.setBookType("2");
                                    } else if ("epub".equals(format)) {
                                        book.setBookType("3");
                                    } else {
                                        book.setBookType("2");
                                    }
                                    book.setCategory(tushu.getCategory());
                                    book.setChapterID(tushu.getChapterID());
                                    book.setChapterName(tushu.getChapterName());
                                    book.setWord(tushu.getWord());
                                    book.setVip(tushu.getVip());
                                    book.setTag(tushu.getTag());
                                    book.setTushu(tushu);
                                    book.setOver("1");
                                    book.setAdded_at(tushu.getAdded_at());

                                    list.add(book);
                                }
                            }

                            // dm entries are set to book type 4 in place, which deleteSelected
                            // later uses to send their ids in the dm parameter.
                            List<BaseBook> dms = cloudShelfRespone.getData().getDm();
                            if (dms != null && dms.size() >= 0) {
                                for (int i = 0; i < dms.size(); i++) {
                                    BaseBook baseBook = dms.get(i);
                                    baseBook.setBookType("4");
                                }
                                list.addAll(dms);
                            }

                            // With an empty merged list the adapter is cleared, so earlier entries
                            // do not stay on screen.
                            if (list.size() != 0) {
                                // Sorting must come before groupByDate, which starts a new month
                                // header whenever a dated row's month differs from the previous
                                // dated row's.
                                sortByAddedAt(list);
                                List<RecentEntity> entries = groupByDate(list);
                                adapter.setEntries(entries);
                            } else {
                                adapter.setEntries(new ArrayList<RecentEntity>());
                            }
                            // The merged list and the current time are saved even when the list is
                            // empty, so the stored copy matches what is shown.
                            CloudBookMod.getInstance().saveCloudBooks(list);
                            CloudBookMod.getInstance().saveCloudBooksDataTime(System.currentTimeMillis());
                        } else if (status == 1) {
                            adapter.setEntries(new ArrayList<RecentEntity>());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onEditModeChanged() {
        super.onEditModeChanged();
        if (adapter != null) {
            // The event is chosen from the adapter's mode as it stands after
            // super.onEditModeChanged has run.
            if (adapter.isEditMode()) {
                ReaderUtils.onEvent(getActivity(), "云书架_管理");
            } else {
                ReaderUtils.onEvent(getActivity(), "云书架_完成");
            }
        }
    }

    @Override
    protected String getDeleteConfirmMessage() {
        return "是否从云书架删除所选书籍？";
    }

    @Override
    public void deleteSelected() {
        // Each selected row goes into one buffer by book type. Type 4 goes into dm and types 2 and
        // 3 go into ts, both using the value from getB; any other type goes into ba using
        // getUrl_id. Rows with a null type are skipped. Every id is followed by a comma, so type 4
        // ids 5 and 9 give dm the value 5,9, with a trailing comma.
        List<RecentEntity> selectedEntries = adapter.getSelectedEntries();
        StringBuffer ba = new StringBuffer();
        StringBuffer ts = new StringBuffer();
        StringBuffer dm = new StringBuffer();
        if (selectedEntries != null && !selectedEntries.isEmpty()) {
            for (RecentEntity entity : selectedEntries) {
                String bookType = entity.getBookType();
                if (bookType != null) {
                    if ("4".equals(bookType)) {
                        dm.append(entity.getB() + ",");
                        continue;
                    } else if ("2".equals(bookType) || "3".equals(bookType)) {
                        ts.append(entity.getB() + ",");
                        continue;
                    } else {
                        ba.append(entity.getUrl_id() + ",");
                    }
                }
            }
            // The request is sent only when at least one buffer holds an id; if every selected row
            // had a null type, nothing happens and no toast is shown.
            if (ts.length() != 0 || ba.length() != 0 || dm.length() != 0) {
                ServerApi.deleteBookShelfItem(ba.toString(), ts.toString(), dm.toString(), new HttpCallback3() {
                    @Override
                    public void onSuccess(Object o) {
                        handleSuccess((String) o);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // The delete button stays unclickable from onStart to onFinish, so it
                        // cannot be pressed again while the request runs.
                        deleteButton.setClickable(false);
                        UIUtil.addLoadingView(activity, "请稍后");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        deleteButton.setClickable(true);
                        UIUtil.removeLoadingView();
                    }

                    @Override
                    public void onFailure(Throwable t, String message) {
                        ToastUtil.show("删除失败");
                    }

                    public void handleSuccess(String info) {
                        try {
                            JSONObject jsonObject = new JSONObject(info);
                            int status = jsonObject.getInt("status");
                            // Only status 1 removes the selected rows from the adapter and
                            // refreshes the empty view; the shelf is not fetched again.
                            if (status == 1) {
                                adapter.removeSelected();
                                updateEmptyView();
                            } else {
                                ToastUtil.show("删除失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } else {
            // With nothing selected, only a toast is shown and no request is made.
            ToastUtil.show("请先选择图书");
        }

    }


    public class CloudShelfReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // The book id comes from the what extra, which defaults to -1 when absent, and is
                // passed to markInShelf unchanged.
                int updatedBookID = intent.getIntExtra("what", -1);
                if (adapter != null) {
                    adapter.markInShelf(updatedBookID);
                }
            }
        }
    }


    /**
     * Turns a timestamp in seconds into a yyyy-MM-dd string in the device's default time zone.
     * Zero means no date and returns null, which puts the book in the final group in groupByDate.
     * Multiplying by the long 1000l keeps the product from overflowing int: 86400 seconds becomes
     * 86,400,000 milliseconds, one day after the epoch.
     */
    private String formatDate(int addedAt) {
        if (addedAt == 0) {
            return null;
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(addedAt * 1000l);
        String dateString = null;
        try {
            dateString = dateFormat.format(c.getTime());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return dateString;
    }

    /**
     * Sorts in place, newest first: compare returns rTime minus lTime, so for added_at values 300
     * and 100 the row with 300 comes first. Rows with added_at 0, which have no date, move behind
     * those with positive values.
     */
    private void sortByAddedAt(List<BaseBook> list) {
        Collections.sort(list, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                int lTime = ((BaseBook) lhs).getAdded_at();
                int rTime = ((BaseBook) rhs).getAdded_at();
                return (int) (rTime - lTime);
            }
        });
    }

    /**
     * Keeps the first two dash-separated parts, so a string of the form YYYY-MM-DD becomes
     * YYYY/MM; null stays null. The input must contain at least one dash, since items[1] is read.
     */
    private String formatYearMonth(String date) {
        if (date == null) {
            return null;
        }
        String[] items = date.split("-");
        StringBuilder sd = new StringBuilder();
        sd.append(items[0]);
        sd.append("/");
        sd.append(items[1]);
        return sd.toString();
    }

    // Inserts a header item before each month; books without an added date go into a final group.
    private List<RecentEntity> groupByDate(List<BaseBook> list) {
        List<RecentEntity> groupedList = new ArrayList<RecentEntity>();
        List<RecentEntity> others = new ArrayList<RecentEntity>();
        RecentEntity previous = null;
        int groupId = 0;
        // Trace on a sorted list: A and B fall in one month, C in an earlier month, and D has no
        // date. A has no previous row, so a header with groupId 0 goes before it. B matches A's
        // month and joins group 0. C differs, so groupId becomes 1 and a new header precedes it. D
        // goes to others and later gets group 2 under the final header.
        for (BaseBook book : list) {
            RecentEntity ent = new RecentEntity();
            ent.setB(book.getId());
            ent.setUrl_id(book.getUrl_id());
            ent.setBookType(book.getBookType());
            ent.setTitle(book.getTitle());
            ent.setAuthor(book.getAuthor());
            ent.setChapter(book.getChapterName());
            ent.setC(book.getChapterID());
            ent.setImage_url(book.getImage_link());
            // In-shelf state is looked up for each book by its id turned into a string, with one
            // isBookInDB call per row.
            ent.setInShelf(BookInfoMod.getInstance().isBookInDB("" + book.getId()));
            String date = formatDate(book.getAdded_at());
            if (date != null) {
                if (previous != null) {
                    String currentYearMonth = formatYearMonth(date);
                    // previous holds the full date of the last dated row, so it is cut to year and
                    // month before the comparison.
                    String previousYearMonth = formatYearMonth(previous.getAddToCloudTime());
                    if (previousYearMonth != null && !previousYearMonth.equals(currentYearMonth)) {
                        groupId++;
                        RecentEntity monthHeader = new RecentEntity();
                        monthHeader.setGroupId(groupId);
                        monthHeader.setAddToCloudTime(currentYearMonth);
                        monthHeader.setItemType(1);
                        groupedList.add(monthHeader);
                    }
                } else {
                    // The first dated row always opens the list with a header at groupId 0.
                    String yearMonth = formatYearMonth(date);
                    RecentEntity monthHeader = new RecentEntity();
                    monthHeader.setGroupId(groupId);
                    monthHeader.setAddToCloudTime(yearMonth);
                    monthHeader.setItemType(1);
                    groupedList.add(monthHeader);
                }
                // Book rows keep the full date, while header rows hold only year and month.
                ent.setAddToCloudTime(date);
                ent.setGroupId(groupId);
                groupedList.add(ent);
                previous = ent;
            } else {
                others.add(ent);
            }
        }
        // Undated rows come after all dated groups, under one header whose group id is one past
        // the last month group. They take that header's label as their time.
        if (!others.isEmpty()) {
            groupId += 1;
            RecentEntity earlierHeader = new RecentEntity();
            earlierHeader.setGroupId(groupId);
            earlierHeader.setAddToCloudTime("更早之前");
            earlierHeader.setItemType(1);
            groupedList.add(earlierHeader);
            for (RecentEntity entity : others) {
                entity.setGroupId(groupId);
                entity.setAddToCloudTime(earlierHeader.getAddToCloudTime());
            }
            groupedList.addAll(others);
        }
        return groupedList;
    }
}
