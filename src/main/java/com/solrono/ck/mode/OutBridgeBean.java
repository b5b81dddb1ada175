/*
 * Wraps a list of BridgeBean items in one field, data, which stays null until set.
 */
package com.solrono.ck.mode;

import java.util.List;

public class OutBridgeBean extends BaseBean {
    private List<BridgeBean> data;

    public List<BridgeBean> getData() {
        return data;
    }

    public void setData(List<BridgeBean> data) {
        this.data = data;
    }
}
