package com.solrono.ck.mode;

public class ShowOverlayEvent extends BaseBean {
    private boolean show;

    public ShowOverlayEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
