package com.alretec.reader.entities.response;

/** The status and message that every answer of the app's servers carries. */
public class BaseResponse {
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }
}
