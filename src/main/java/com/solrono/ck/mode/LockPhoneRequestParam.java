/*
 * Carries a phone number with a timestamp and nonce. The only constructor sets all three, and the
 * setters can replace each one later.
 */
package com.solrono.ck.mode;

public class LockPhoneRequestParam extends BaseBean {
    /**
     * phone : ${phoneNumber}
     * timestamp : 1710053435
     * nonce : ${nonce}
     */
    private String phone;
    private String timestamp;
    private String nonce;

    /**
     * All three parameters are Strings in the order phone, timestamp, nonce, so keep call sites in
     * that order.
     */
    public LockPhoneRequestParam(String phone, String timestamp, String nonce) {
        this.phone = phone;
        this.timestamp = timestamp;
        this.nonce = nonce;
    }

    public String getNonce() {
        return nonce;
    }

    public String getPhone() {
        return phone;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

}
