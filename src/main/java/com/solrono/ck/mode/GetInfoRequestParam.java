/*
 * Carries a code together with a timestamp and nonce. All three are strings set by the constructor
 * and replaceable through the setters.
 */
package com.solrono.ck.mode;

public class GetInfoRequestParam extends BaseBean {
    /**
     * code : 154698
     * timestamp : 1710053435
     * nonce : ${nonce}
     */
    private String code;
    private String timestamp;
    private String nonce;

    /**
     * The argument order is code, timestamp, nonce; all are Strings, so swapped arguments still
     * compile.
     */
    public GetInfoRequestParam(String code, String timestamp, String nonce) {
        this.code = code;
        this.timestamp = timestamp;
        this.nonce = nonce;
    }

    public String getCode() {
        return code;
    }

    public String getNonce() {
        return nonce;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
