/*
 * Single-method callback contract; CallbackRegistry keeps one instance of it.
 */
package com.solrono.ck.util

interface ActionCallback {
    fun execute()
}
