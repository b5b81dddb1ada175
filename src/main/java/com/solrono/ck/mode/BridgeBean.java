package com.solrono.ck.mode;

public class BridgeBean extends BaseBean {
}
