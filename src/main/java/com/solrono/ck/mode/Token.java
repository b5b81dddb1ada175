package com.solrono.ck.mode;

/**
 * The one-key login result: its token is exchanged for the phone number.
 */
public class Token extends BaseBean {
    private String token;

    public String getToken() {
        return token;
    }
}
