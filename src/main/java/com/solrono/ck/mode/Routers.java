package com.solrono.ck.mode;

public class Routers extends BaseBean {
    private String path;
    private String name;

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }
}
