/*
 * Adds a data list of recommended apps to the status and message that BaseResponse reads.
 */
package com.alretec.reader.entities.response;

import com.alretec.reader.entities.AppRecomEntity;

import java.util.ArrayList;

/** The recommended apps (c=task&a=getAppList). */
public class AppListResponse extends BaseResponse {
    private ArrayList<AppRecomEntity> data;

    public ArrayList<AppRecomEntity> getData() {
        return data;
    }
}
