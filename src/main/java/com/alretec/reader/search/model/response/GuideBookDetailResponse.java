/*
 * Adds a GuideBookDetailEntity to BaseResponse's common fields; getData returns it as parsed.
 */
package com.alretec.reader.search.model.response;

import com.alretec.reader.entities.response.BaseResponse;
import com.alretec.reader.search.model.GuideBookDetailEntity;

/** A partner's book (getGuideDetail). */
public class GuideBookDetailResponse extends BaseResponse {
    private GuideBookDetailEntity data;

    public GuideBookDetailEntity getData() {
        return data;
    }
}
