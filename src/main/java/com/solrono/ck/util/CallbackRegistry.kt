/*
 * Process-wide single slot for one ActionCallback; assigning it replaces the previous one.
 */
package com.solrono.ck.util

/**
 * 任务回调记录
 */
object CallbackRegistry {
    var callback: ActionCallback? = null
}
