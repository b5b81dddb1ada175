package com.solrono.ck.http;

import com.solrono.ck.mode.BaseBean;

/**
 * The server's envelope: status 1 is success; otherwise errorCode and message tell why.
 */
public class ApiResponse<T> extends BaseBean {
    private int status;
    private int code;
    private int errorCode;
    private String message;
    private T data;

    public boolean isSuccess() {
        return status == 1;
    }

    public int getStatus() {
        return status;
    }

    public int getCode() {
        return code;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
