package com.solrono.ck.mode;

public class ProtocolBean extends BaseBean {
    private String url;
    private String title;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
