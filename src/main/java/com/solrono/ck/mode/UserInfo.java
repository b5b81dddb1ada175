package com.solrono.ck.mode;

public class UserInfo extends BaseBean {
    private String phone;

    public String getPhone() {
        return phone;
    }
}
