package com.solrono.ck.mode;

/**
 * Loading dismiss event.
 */
public class GoneLoadingEvent extends BaseBean {
}
