/*
 * Shows a paged list of the user's apprentices and reports their counts to the hosting activity.
 * requestList asks ServerApi for page currentPage + 1. The callback records the page and its
 * counts in fields and sends message 0 on success or 1 on failure to a Handler. The Handler
 * reports counts or emptiness through ListCallback, then binds the page or shows the error state.
 * Bound pages are appended to apprentices, and onLoadMore fetches another page only while
 * pageCount exceeds currentPage. The hosting activity must implement ListCallback.
 */
package com.alretec.reader.inviteDisciple.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alretec.reader.api.ServerApi;
import com.alretec.reader.inviteDisciple.response.MyDiscipleResponse;
import com.alretec.reader.util.Logger;
import com.alretec.reader.util.ReaderUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.km.easyhttp.callback.HttpCallback;
import com.winter.reader.R;

import java.util.ArrayList;
import java.util.List;

public class ApprenticeListFragment extends BaseInviteListFragment {

    /**
     * Accumulates every loaded page; the adapter receives this same list each time, so pages add
     * up in order.
     */
    List<MyDiscipleResponse.DataBean.ApprenticeListBean> apprentices = new ArrayList<>();

    private int notActivationNum = 0;

    private final int stateDefault = 0;

    private final int stateActive = 1;

    /**
     * Set in onAttach from the hosting activity; the handler checks it for null before each
     * callback.
     */
    private ListCallback listener;

    /**
     * Created in onCreate, which runs on the main thread, so its messages are handled there and
     * bindData touches views on that thread.
     */
    private ApprenticeHandler handler;

    /**
     * Most recent page returned by the server; bindData reads only this page.
     */
    private MyDiscipleResponse.DataBean data;


    /**
     * Implemented by the hosting activity. onCountsLoaded fires after the first page arrives, and
     * onEmpty fires when a request fails before any page has loaded.
     */
    public interface ListCallback {
        void onEmpty();

        void onCountsLoaded(int allCount, int inactiveCount);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new ApprenticeHandler();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.g9;
    }


    @Override
    public void onResume() {
        super.onResume();
        ReaderUtils.onEvent(getActivity(), "invitefriend_invitedsuccessfully");
        Logger.logCaller();
        // Loads whenever nothing has been loaded yet, without the prepared and visible checks that
        // onUserVisible applies.
        if (!isLoaded) {
            startLoading();
        }
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        Logger.log(this);
        if (isPrepared && isUserVisible && !isLoaded) {
            startLoading();
        }
    }

    @Override
    public void startLoading() {
        requestList();
    }

    @Override
    protected void onItemClick(MyDiscipleResponse.DataBean.ApprenticeListBean itemData) {
        Logger.logCaller();
        ReaderUtils.openUserCenter(getActivity(), itemData.getUserPassid());
        ReaderUtils.onEvent(getActivity(), "invitefriend_myfriends_ portrait");

    }

    public String sampleJson = "{\"data\": {\"apprentice_list\": [{\"cash_amount\": \"1110.12\",\"phone\": \"11111111111\",\"user_image\": \"https://book.example/bookimg/public/images/cover/72b3/fcc2d5180e8538ee3237966afe6db34b.jpg\",\"user_name\": \"222\",\"user_passid\": 8423904}],\"apprentice_num\": 1,\"apprentice_page_count\": 3,\"not_activationNum\": 1},\"status\": 0,\"message\":\"\"}";

    private void bindData(){
        // The early return still calls loadComplete, so the loading state ends even when the
        // server reports totalCount 0 or sends no list.
        if(data == null || totalCount < 1 || data.getApprenticeList() == null){
            loadComplete();
            return;
        }
        Logger.log(data);
        if (data.getApprenticeList().size() > 0) {
            apprentices.addAll(data.getApprenticeList());
            adapter.setListType(stateDefault);
            adapter.setData(apprentices);
            adapter.refresh();
            // Example: with pageCount 3, the third successful response makes currentPage 3, which
            // turns auto load-more off and sets state 1; after pages 1 and 2, load-more stays on
            // with state 0.
            if(pageCount <= currentPage){
                recyclerView.setAutoLoadMoreEnable(false);
                recyclerView.setLoadMoreState(1);
            }else {
                recyclerView.setAutoLoadMoreEnable(true);
                recyclerView.setLoadMoreState(0);
            }
        } else {
            // An empty page leaves load-more enabled.
            recyclerView.setAutoLoadMoreEnable(true);
            recyclerView.setLoadMoreState(0);
        }
        loadComplete();
    }


    @Override
    protected String getEmptyText() {
        return null;
    }

    @Override
    public void onLoadMore() {
        // With pageCount 3 and currentPage 3, nothing is requested and only the load-more state is
        // set.
        if (pageCount > currentPage) {
            requestList();
        } else {
            recyclerView.setLoadMoreState(1);
        }
    }


    private void requestList(){

        // currentPage advances only on a response with data, so a page that failed is asked for
        // again on the next attempt.
        ServerApi.getApprenticeList(currentPage + 1, 1, new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                handleResponse((MyDiscipleResponse)data);

            }

            public void handleResponse(MyDiscipleResponse response){
                if(response != null && response.getData() != null){
                    currentPage++;
                    ApprenticeListFragment.this.data = response.getData();
                    totalCount = response.getData().getApprenticeNum();
                    notActivationNum = response.getData().getNotActivationNum();
                    pageCount = response.getData().getApprenticePageCount();
                    handler.sendEmptyMessage(0);
                }else {
                    handler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the hosting activity to implement ListCallback; any other activity
        // throws ClassCastException here.
        listener = (ListCallback) getActivity();
    }


    private class ApprenticeHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 0: 请求成功, 1: 请求失败
            switch (msg.what) {
                case 0:
                    // currentPage is 1 only right after the first successful page, so the counts
                    // are reported at that point.
                    if (currentPage == 1 && listener != null) {
                        listener.onCountsLoaded(totalCount, notActivationNum);
                    }
                    bindData();
                    break;
                case 1:
                    // currentPage 0 means no page has loaded yet, so the activity is told the list
                    // is empty; a later failed page changes only the list's own state.
                    if (currentPage == 0 && listener != null) {
                        listener.onEmpty();
                    }
                    emptyView.setShowStyle(1);
                    recyclerView.setLoadMoreState(2);
                    loadComplete();
                    break;
            }
        }
    }

    /**
     * Does the same as the callback inside requestList: with data, it advances currentPage, stores
     * the counts and posts 0; otherwise it posts 1.
     */
    public void handleResponse(MyDiscipleResponse response){
        if(response != null && response.getData() != null){
            currentPage++;
            data = response.getData();
            totalCount = response.getData().getApprenticeNum();
            notActivationNum = response.getData().getNotActivationNum();
            pageCount = response.getData().getApprenticePageCount();
            handler.sendEmptyMessage(0);
        }else {
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Parses a JSON string into MyDiscipleResponse with a new Gson; malformed JSON throws
     * JsonSyntaxException to the caller.
     */
    public MyDiscipleResponse parseResponse(String response) throws  JsonSyntaxException{
        return new Gson().fromJson(response, MyDiscipleResponse.class);
    }

}
