package com.solrono.ck.mode;

public class MyInfo extends BaseBean {
    private String name;
    private String idCard;

    public String getName() {
        return name;
    }

    public String getIdCard() {
        return idCard;
    }
}
