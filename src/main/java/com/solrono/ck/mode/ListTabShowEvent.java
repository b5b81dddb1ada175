package com.solrono.ck.mode;

/**
 * List Tab show event.
 */
public class ListTabShowEvent extends BaseBean {
}
