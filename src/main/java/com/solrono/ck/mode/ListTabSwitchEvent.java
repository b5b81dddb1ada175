package com.solrono.ck.mode;

/**
 * List Tab switch event.
 */
public class ListTabSwitchEvent extends BaseBean {
}
