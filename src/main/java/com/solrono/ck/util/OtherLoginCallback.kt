/*
 * Declares the single callback used for the one-key page's alternative-login action.
 */
package com.solrono.ck.util

interface OtherLoginCallback {
    fun onClick()
}
