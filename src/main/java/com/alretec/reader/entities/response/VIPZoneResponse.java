/*
 * Carries the VIP zone reply, with its VIPZoneEntity payload read through getData.
 */
package com.alretec.reader.entities.response;

import com.alretec.reader.entities.VIPZoneEntity;

/** The VIP zone answer. */
public class VIPZoneResponse extends BaseResponse {
    private VIPZoneEntity data;

    public VIPZoneEntity getData() {
        return data;
    }
}
