package com.alretec.reader.bbs.model.response;

import com.alretec.reader.entities.response.BaseResponse;

/**
 * The community page's answer, as BBSMod keeps it; its posts come with the community screens.
 */
public class BBSResponse extends BaseResponse {
}
