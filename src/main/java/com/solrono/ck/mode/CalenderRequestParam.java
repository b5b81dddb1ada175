package com.solrono.ck.mode;

public class CalenderRequestParam extends BaseBean {
    private String timestamp;
    private String nonce;

    public CalenderRequestParam(String timestamp, String nonce) {
        this.timestamp = timestamp;
        this.nonce = nonce;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getNonce() {
        return nonce;
    }
}
