/*
 * Carries phone, uuId, timestamp, nonce, registrationId and anonymousId as strings. The single
 * constructor fills all six, and the setters replace them one at a time. No field gets a default.
 */
package com.solrono.ck.mode;

public class OneLoginRequest extends BaseBean {

    /**
     * phone : ${phoneNumber}
     * uuId : ${uuId}
     * timestamp : 1710047864
     * nonce : ${nonce}
     * registrationId : ${registrationId}
     * anonymousId : ${anonymousId}
     */
    private String phone;
    private String uuId;
    private String timestamp;
    private String nonce;
    private String registrationId;
    private String anonymousId;

    /**
     * The six String parameters follow field order: phone, uuId, timestamp, nonce, registrationId,
     * anonymousId. uuId sits second, whereas the second argument of CodeRequestParam's
     * six-argument constructor is timestamp. A swap compiles either way, so match this order
     * exactly.
     */
    public OneLoginRequest(String phone, String uuId, String timestamp, String nonce, String registrationId, String anonymousId) {
        this.phone = phone;
        this.uuId = uuId;
        this.timestamp = timestamp;
        this.nonce = nonce;
        this.registrationId = registrationId;
        this.anonymousId = anonymousId;
    }

    public String getAnonymousId() {
        return anonymousId;
    }

    public String getNonce() {
        return nonce;
    }

    public String getPhone() {
        return phone;
    }

    public String getRegistrationId() {
        return registrationId;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getUuId() {
        return uuId;
    }

    public void setAnonymousId(String anonymousId) {
        this.anonymousId = anonymousId;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRegistrationId(String registrationId) {
        this.registrationId = registrationId;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setUuId(String uuId) {
        this.uuId = uuId;
    }


}
