package com.solrono.ck.mode;

public class WebSaveData extends BaseBean {
    private String saveToNativeKey;
    private String saveToNativeData;

    public String getSaveToNativeKey() {
        return saveToNativeKey;
    }

    public String getSaveToNativeData() {
        return saveToNativeData;
    }
}
