package com.solrono.ck.mode;

/**
 * Main Tab switch event.
 */
public class MainTabSwitchEvent extends BaseBean {
}
