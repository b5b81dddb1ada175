/*
 * Request data with phone, timestamp, nonce, anonymousId, code and registrationId. Three
 * constructors fill growing subsets of these six string fields. Whatever a constructor skips stays
 * null until its setter is called, and there is no no-argument constructor.
 */
package com.solrono.ck.mode;

public class CodeRequestParam extends BaseBean {
    /**
     * phone : ${phoneNumber}
     * timestamp : 1710053435
     * nonce : ${nonce}
     * anonymousId : ${anonymousId}
     * code : 154698
     * registrationId : ${registrationId}
     */
    private String phone;
    private String timestamp;
    private String nonce;
    private String anonymousId;
    private String code;
    private String registrationId;

    /**
     * Leaves code and registrationId null.
     */
    public CodeRequestParam(String phone, String timestamp, String nonce, String anonymousId) {
        this.phone = phone;
        this.timestamp = timestamp;
        this.nonce = nonce;
        this.anonymousId = anonymousId;
    }

    public String getAnonymousId() {
        return anonymousId;
    }

    public String getCode() {
        return code;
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

    public void setAnonymousId(String anonymousId) {
        this.anonymousId = anonymousId;
    }

    public void setCode(String code) {
        this.code = code;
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

    /**
     * Sets only phone, timestamp and nonce; anonymousId, code and registrationId stay null.
     */
    public CodeRequestParam(String phone, String timestamp, String nonce) {
        this.phone = phone;
        this.timestamp = timestamp;
        this.nonce = nonce;
    }

    /**
     * The parameter order is phone, timestamp, nonce, code, registrationId, anonymousId, which
     * differs from the field order, where anonymousId comes fourth. All six are Strings, so a call
     * written in field order still compiles but stores values in the wrong fields; for example,
     * the anonymousId value lands in code.
     */
    public CodeRequestParam(String phone, String timestamp, String nonce, String code, String registrationId, String anonymousId) {
        this.phone = phone;
        this.timestamp = timestamp;
        this.nonce = nonce;
        this.code = code;
        this.registrationId = registrationId;
        this.anonymousId = anonymousId;
    }
}
