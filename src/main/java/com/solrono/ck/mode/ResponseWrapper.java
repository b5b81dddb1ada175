/*
 * Wraps a server reply: three int codes and a data payload typed as Object, which callers must
 * check and cast or convert themselves.
 */
package com.solrono.ck.mode;

public class ResponseWrapper extends BaseBean {
    // 服务器处理状态
    private int status;

    /**
     * Holds whatever object was set, with no type check; toString prints it through its own
     * toString.
     */
    private Object data;

    /**
     * Primitive ints read 0 when not set, so an unset code cannot be told apart from a real 0.
     */
    private int code;

    private int errorCode;

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getStatus() {
        return status;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "ResponseWrapper{" +
                "status=" + status +
                ", data=" + data +
                ", code=" + code +
                ", errorCode=" + errorCode +
                '}';
    }
}
