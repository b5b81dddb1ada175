package com.solrono.ck.mode;

public class TokenRequest extends BaseBean {
    private String token;
    private String timestamp;
    private String nonce;

    public TokenRequest(String token, String timestamp, String nonce) {
        this.token = token;
        this.timestamp = timestamp;
        this.nonce = nonce;
    }

    public String getToken() {
        return token;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getNonce() {
        return nonce;
    }
}
