/*
 * Carries the discovery tab's page as a single DiscoveryEntity.
 */
package com.alretec.reader.entities.response;

import com.alretec.reader.entities.DiscoveryEntity;

/** The discovery tab's page (app=v2&c=collection&a=apiDiscovery). */
public class DiscoveryResponse extends BaseResponse {
    private DiscoveryEntity data;

    public DiscoveryEntity getData() {
        return data;
    }

    /**
     * Prints only status and message, leaving the page data out of the text.
     */
    @Override
    public String toString() {
        return "DiscoveryResponse{status=" + getStatus() + ", message=" + getMessage() + "}";
    }
}
