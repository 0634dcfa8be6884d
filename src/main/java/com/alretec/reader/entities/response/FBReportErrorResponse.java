package com.alretec.reader.entities.response;

/** The answer to a book error report: status 0 when the report was taken. */
public class FBReportErrorResponse extends BaseResponse {
}
