/*
 * Shows the paged inactivated list and lets the user remind an entry by sharing an invitation.
 * Loading follows the apprentice list's path. requestList asks for page currentPage + 1, the
 * callback stores the page and counts and posts 0 or 1 to a main-thread Handler, and bindData
 * appends each page to inactivatedList. Clicking an item builds a ShareEntity from the last loaded
 * page's inactivated-share data and hands it to InvitePresenter. The presenter reports back
 * through the InviteModel share callbacks, which log events and show toasts.
 */
package com.alretec.reader.inviteDisciple.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alretec.reader.api.ServerApi;
import com.alretec.reader.entities.response.BaseResponse;
import com.alretec.reader.inviteDisciple.model.InviteModel;
import com.alretec.reader.inviteDisciple.presenter.InvitePresenter;
import com.alretec.reader.inviteDisciple.response.MyDiscipleResponse;
import com.alretec.reader.share.entity.ShareEntity;
import com.alretec.reader.util.Logger;
import com.alretec.reader.util.ReaderUtils;
import com.alretec.reader.util.ToastUtil;
import com.km.easyhttp.callback.HttpCallback;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.winter.reader.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class InactivatedListFragment extends BaseInviteListFragment implements InviteModel {

    private final int stateDefault = 0;

    private final int stateActive = 1;

    /**
     * Holds every loaded page; bindData passes this list to the adapter.
     */
    List<MyDiscipleResponse.DataBean.ApprenticeListBean> inactivatedList = new ArrayList<>();

    private InactivatedHandler handler;

    private MyDiscipleResponse.DataBean data;

    /**
     * Built in onCreate with this fragment as its InviteModel, so share progress comes back to the
     * onShare methods below.
     */
    private InvitePresenter shareHelper;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new InactivatedHandler();
        // Uses getActivity(), which is available here because onCreate runs after the fragment is
        // attached.
        shareHelper = new InvitePresenter(this, getActivity());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.g9;
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        Logger.log(this);
        Logger.log(isLoaded);
        // The event is logged each time the prepared fragment becomes visible, but the list is
        // requested only while isLoaded is false.
        if (isPrepared && isUserVisible) {
            ReaderUtils.onEvent(getActivity(), "invitefriend_notlogin");
            if (!isLoaded) {
                startLoading();
            }
        }
    }


    @Override
    public void startLoading() {
        requestList();
    }

    private void bindData() {
        // The early return still calls loadComplete, so the loading state ends when there is no
        // data, no list, or totalCount is below 1.
        if(data == null || totalCount < 1 || data.getInactivatedList() == null){
            loadComplete();
            return;
        }
        Logger.log(data);
        if (data.getInactivatedList().size() > 0) {
            inactivatedList.addAll(data.getInactivatedList());
            Logger.log(data);
            // List type 1 is set here, whereas the apprentice list sets stateDefault, 0.
            adapter.setListType(stateActive);
            adapter.setData(inactivatedList);
            adapter.refresh();
            // Example: with pageCount 2, the second successful response makes currentPage 2, which
            // turns auto load-more off and sets state 1.
            if(pageCount <= currentPage){
                recyclerView.setAutoLoadMoreEnable(false);
                recyclerView.setLoadMoreState(1);
            }else {
                recyclerView.setAutoLoadMoreEnable(true);
                recyclerView.setLoadMoreState(0);
            }
        } else {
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
        // Requests only while pages remain; otherwise it only sets load-more state 1.
        if (pageCount > currentPage) {
            requestList();
        } else {
            recyclerView.setLoadMoreState(1);
        }
    }

    @Override
    protected void onItemClick(MyDiscipleResponse.DataBean.ApprenticeListBean itemData) {
        Logger.logCaller();
        // Every item triggers the same invitation share, because the clicked item's data is not
        // used.
        shareInvitation();
        ReaderUtils.onEvent(getActivity(), "invitefriend_remind");

    }

    private void requestList() {

        // Here totalCount comes from the not-activated number and pageCount from the inactivated
        // page count, and no counts are reported to the activity.
        ServerApi.getApprenticeList(currentPage + 1, 0, new HttpCallback() {
            @Override
            public void onSuccess(Object d) {
                handleResponse((MyDiscipleResponse) d);

            }

            public void handleResponse(MyDiscipleResponse response) {
                if (response != null && response.getData() != null) {
                    // currentPage advances only on a response with data, so a failed page is
                    // requested again on the next attempt.
                    currentPage++;
                    InactivatedListFragment.this.data = response.getData();
                    totalCount = response.getData().getNotActivationNum();
                    pageCount = response.getData().getInactivatedPageCount();
                    handler.sendEmptyMessage(0);
                } else {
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

    private class InactivatedHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 0: 请求成功, 1: 请求失败
            switch (msg.what) {
                case 0:
                    bindData();
                    break;
                // On failure the empty view is restyled and load-more is set to state 2, whichever
                // page was being fetched.
                case 1:
                    emptyView.setShowStyle(1);
                    loadComplete();
                    recyclerView.setLoadMoreState(2);
                    break;
            }
        }
    }

    @Override
    public void onDataResult(BaseResponse response, int requestCode) {

    }

    @Override
    public void onRequestError(String status, int requestCode) {

    }

    /**
     * Builds the share from the last page's inactivated-share block. If that block is missing, a
     * network-error toast is shown and nothing is shared. An empty title falls back to a string
     * resource, while the content and url are taken as sent.
     */
    public void shareInvitation() {
        if (data.getInactivatedShare() == null) {
            ToastUtil.show("网络错误，请稍后再试");
            return;
        }
        ShareEntity shareEntity = new ShareEntity();
        String title = data.getInactivatedShare().getShare_title();
        if (TextUtils.isEmpty(title)) {
            title = getActivity().getResources().getString(R.string.ji);
        }
        String content = data.getInactivatedShare().getShare_content();
        String url = data.getInactivatedShare().getShare_url();
        // The presenter produces an image file from the url and the page's red-packet data, and
        // its absolute path becomes the share image with type fileimg.
        File file = shareHelper.createShareImage( url, "", 1, data.getRedPagerData());
        String imagePATH = file.getAbsolutePath();
        Logger.log(imagePATH);
        shareEntity.setTitle(title);
        shareEntity.setLink(url);
        shareEntity.setContent(content);
        shareEntity.setImage(imagePATH);
        shareEntity.setType("fileimg");
        shareEntity.setShowid("1,4");
        shareHelper.share(shareEntity);
    }

    @Override
    public void onShareStart(SHARE_MEDIA share_media) {
        // Only QQ and WeChat starts are logged; other platforms produce no event.
        switch (share_media){
            case QQ:
                ReaderUtils.onEvent(getActivity(), "invitefriend_remind_QQ");
                break;
            case WEIXIN:
                ReaderUtils.onEvent(getActivity(), "invitefriend_remind_wechat");
                break;
        }
    }

    @Override
    public void onShareResult(SHARE_MEDIA share_media, boolean b) {
        // The same success toast is shown for every platform, whatever the value of b.
        ToastUtil.show("提醒成功");
    }

    @Override
    public void onShareError(SHARE_MEDIA share_media, Throwable throwable) {
        ToastUtil.show("提醒失败，加把劲再试试！");
    }

    @Override
    public void onShareCancel(SHARE_MEDIA share_media) {
        ToastUtil.show("提醒取消了:(");
    }
}
