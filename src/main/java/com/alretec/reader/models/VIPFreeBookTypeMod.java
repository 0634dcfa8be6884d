/*
 * Loads one page of free books for a type id at a time and reports each page to a ResponseListener
 * through start, success or error, and finish callbacks. A normal load starts again at page 1 and
 * stores the total page count from that first reply. A "more" load requests the stored next page,
 * or ends at once when that page is past the total. The page number advances only after a
 * successful page, so a failed load repeats the same page next time. The paging state lives in the
 * singleton and is shared by every caller and type id.
 */
package com.alretec.reader.models;

import com.alretec.reader.api.ServerApi;
import com.alretec.reader.entities.FreeBookTypeEntity;
import com.alretec.reader.entities.response.VIPFreeBookTypeResponse;
import com.alretec.reader.listener.ResponseListener;
import com.km.easyhttp.callback.HttpCallback;

public class VIPFreeBookTypeMod extends BaseMod{

    public static final int LOAD_TYPE_NORMAL = 0;
    public static final int LOAD_TYPE_MORE   = 1;

    private static VIPFreeBookTypeMod instance = null;

    /**
     * Next page to request; set to 1 by a normal load and raised by one after each successful
     * page.
     */
    private int mPage;
    /**
     * 总分页page
     */
    private int mPageCount;

    public static VIPFreeBookTypeMod getInstance() {
        if (instance == null) {
            instance = new VIPFreeBookTypeMod();
        }

        return instance;
    }

    public void getListDataAsync(int typeId, final int loadType, final ResponseListener httpResponse) {
        if (loadType == LOAD_TYPE_NORMAL) {
            mPage = 1;
            mPageCount = 0;
        } else if (LOAD_TYPE_MORE == loadType) {
            // Example: a normal load returns page count 3 and mPage becomes 2; pages 2 and 3 raise
            // it to 4, then 4 > 3 sends success with null and finish, with no request and no start
            // callback.
            if (mPage > mPageCount) {
                sendSuccess(httpResponse, null);
                sendFinish(httpResponse);
                return;
            }
        }
        ServerApi.getFreeBooks(typeId, mPage, new HttpCallback<VIPFreeBookTypeResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                sendStart(httpResponse);
            }

            @Override
            public void onSuccess(VIPFreeBookTypeResponse vipFreeBookTypeResponse) {
                if (vipFreeBookTypeResponse == null) {
                    sendError(httpResponse, 0, "加载失败");
                } else {
                    // Status 1 marks a good reply; any other status, or a null data object, is
                    // reported as an error with code 0.
                    if (1 == vipFreeBookTypeResponse.getStatus()) {
                        FreeBookTypeEntity freeBookTypeEntity = vipFreeBookTypeResponse.getData();
                        if (freeBookTypeEntity != null) {
                            sendSuccess(httpResponse, freeBookTypeEntity);
                            if (loadType == LOAD_TYPE_NORMAL) {
                                // The total comes only from the first page, so later pages cannot
                                // change where "more" loads stop.
                                mPageCount = freeBookTypeEntity.getPageCount();
                            }
                            // Incremented after the listener has already received the page.
                            mPage ++;
                        } else {
                            sendError(httpResponse, 0, "加载失败");
                        }
                    } else {
                        sendError(httpResponse, 0, "加载失败");
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                sendError(httpResponse, 0, "加载失败");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                sendFinish(httpResponse);
            }
        });
    }
}
